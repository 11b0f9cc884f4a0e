package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The channel's side of a payment: told whether the OneSDK server created the order.
 */
public interface IOneSDKChannelPay {

    /** extra: the server's extra data as JSON, or null. */
    void onOneSDKPayOrderSucceed(String extra, String orderId);

    void onOneSDKPayOrderFailed(int code, String msg);
}
