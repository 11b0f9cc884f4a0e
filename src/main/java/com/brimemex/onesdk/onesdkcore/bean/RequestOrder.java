package com.brimemex.onesdk.onesdkcore.bean;

import java.util.Map;

/**
 * The order request: the OneSDK user and session token, and the game's order.
 */
public class RequestOrder extends RequestCommon {
    private String uid;
    private String token;
    private int amount;
    private String serverId;
    private String appOrder;
    private String extraGame;
    private Map<String, String> extraJson;
    private String productName;
    private String productId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setAppOrder(String appOrder) {
        this.appOrder = appOrder;
    }

    public void setExtraGame(String extraGame) {
        this.extraGame = extraGame;
    }

    public void setExtraJson(Map<String, String> extraJson) {
        this.extraJson = extraJson;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
