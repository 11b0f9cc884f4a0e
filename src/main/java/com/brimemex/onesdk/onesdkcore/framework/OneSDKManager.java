package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Holds the OneSDK state that the game asks for.
 */
public class OneSDKManager {
    private static final OneSDKManager INSTANCE = new OneSDKManager();

    public static OneSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user id of the OneSDK session, empty before login.
     */
    public String onesdkGetUserId() {
        return OneSDKCore.getInstance().getSession().getUserId();
    }
}
