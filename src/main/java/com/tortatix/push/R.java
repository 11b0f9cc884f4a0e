package com.tortatix.push;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int pw_push_sdk_string_push_sdk_permission = 2131689663;
        public static final int pw_push_sdk_string_read_external_storage = 2131689664;
        public static final int pw_push_sdk_string_read_phone_state = 2131689665;
        public static final int pw_push_sdk_string_read_write_storage = 2131689666;
        public static final int pw_push_sdk_string_retry_permission = 2131689667;
        public static final int pw_push_sdk_string_write_external_storage = 2131689668;
    }
}
