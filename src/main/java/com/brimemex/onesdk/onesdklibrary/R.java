package com.brimemex.onesdk.onesdklibrary;

/**
 * The Class R.
 */
public final class R {

    /**
     * Instantiates a new r.
     */
    private R() {
    }

    /**
     * The Class string.
     */
    public static final class string {

        /**
         * Instantiates a new string.
         */
        private string() {
        }

        /** The app name. */
        public static final int app_name = 2131689499;
    }
}
