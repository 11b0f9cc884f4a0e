package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The game's OneSDK account as the SDK's own modules read it.
 */
public enum OneSDKDevFacade {
    INSTANCE;

    public int getAppId() {
        return OneSDKCore.getInstance().getAppId();
    }

    /** The main channel id. */
    public int getChannelId() {
        return OneSDKCore.getInstance().getMainChannelId();
    }
}
