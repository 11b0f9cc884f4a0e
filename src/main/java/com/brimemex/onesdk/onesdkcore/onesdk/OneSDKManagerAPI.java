package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKManager;

/**
 * The entry point the game uses to reach the OneSDK.
 */
public enum OneSDKManagerAPI {
    INSTANCE;

    public OneSDKManager getOneSDKAPI() {
        return OneSDKManager.getInstance();
    }
}
