package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;

/**
 * The OneSDK core state: the game's OneSDK account, the session of the logged-in user, the
 * current order and the channel's user info.
 */
public class OneSDKCore {
    private static final OneSDKCore INSTANCE = new OneSDKCore();
    /** Versions of the login and order protocols the requests speak. */
    private static final int LOGIN_VERSION = 1;
    private static final int PAY_VERSION = 1;
    private final Session session = new Session();
    private final OrderInfo orderInfo = new OrderInfo();
    private final UserInfoManager userInfoManager = new UserInfoManager();
    private int appId;
    private int mainChannelId;
    private int subChannelId;
    private String cryptKey = "";

    public static OneSDKCore getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the game when it starts the OneSDK, with its OneSDK account: the crypt key's last
     * 16 characters encrypt the local log.
     */
    public void init(int appId, int mainChannelId, int subChannelId, String cryptKey) {
        this.appId = appId;
        this.mainChannelId = mainChannelId;
        this.subChannelId = subChannelId;
        this.cryptKey = cryptKey;
    }

    public Session getSession() {
        return session;
    }

    public int getAppId() {
        return appId;
    }

    /** The OneSDK uid: the session's user id. */
    public String getUid() {
        return session.getUserId();
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public int getMainChannelId() {
        return mainChannelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public int getLoginVersion() {
        return LOGIN_VERSION;
    }

    public int getPayVersion() {
        return PAY_VERSION;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public UserInfoManager getUserInfoManager() {
        return userInfoManager;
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

    /** The order the server created last. */
    public static class OrderInfo {
        private String orderId = "";

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /** The user info the channel hands in after its login. */
    public static class UserInfoManager {
        private OneSDKChannelUserInfo channelUserInfo;

        public OneSDKChannelUserInfo getChannelUserInfo() {
            return channelUserInfo;
        }

        public void setChannelUserInfo(OneSDKChannelUserInfo channelUserInfo) {
            this.channelUserInfo = channelUserInfo;
        }
    }
}
