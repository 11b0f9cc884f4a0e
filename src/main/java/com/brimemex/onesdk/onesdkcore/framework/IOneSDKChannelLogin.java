package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The channel's side of the OneSDK login: told how the OneSDK server took the channel's login.
 */
public interface IOneSDKChannelLogin {

    /** extra: the server's extra data as JSON, or null. */
    void onOneSDKChannelLoginSucceed(String extra);

    void onOneSDKChannelLoginFailed(int code, String msg);
}
