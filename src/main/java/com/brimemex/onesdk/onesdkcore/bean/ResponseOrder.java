package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The order answer: the server's order id.
 */
public class ResponseOrder extends ResponseCommon {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
