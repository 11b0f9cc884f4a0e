package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The OneSDK core state: the session of the logged-in user.
 */
public class OneSDKCore {
    private static final OneSDKCore INSTANCE = new OneSDKCore();
    private final Session session = new Session();

    public static OneSDKCore getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {
        private String userId = "";
        private String token = "";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
