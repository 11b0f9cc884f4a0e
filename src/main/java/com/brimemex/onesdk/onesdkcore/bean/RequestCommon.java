package com.brimemex.onesdk.onesdkcore.bean;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;

/**
 * What every OneSDK request carries: the game's app id and the protocol version. Sent as JSON.
 */
public class RequestCommon implements IProguard {
    private int appId = OneSDKCore.getInstance().getAppId();
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
