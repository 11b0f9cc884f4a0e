package com.brimemex.onesdk.onesdkcore.param;

import java.util.Map;

/**
 * The game's order: price in cents, game server, the game's order number, extra data for the game
 * and the server, and the product.
 */
public class BaseOrderParams {
    private final int price;
    private final String serverId;
    private final String orderNum;
    private final String extraGame;
    private final Map<String, String> extraParams;
    private final String productName;
    private final String productId;

    public BaseOrderParams(int price, String serverId, String orderNum, String extraGame,
                           Map<String, String> extraParams, String productName, String productId) {
        this.price = price;
        this.serverId = serverId;
        this.orderNum = orderNum;
        this.extraGame = extraGame;
        this.extraParams = extraParams;
        this.productName = productName;
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getExtraGame() {
        return extraGame;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }
}
