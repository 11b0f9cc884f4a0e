package com.brimemex.onesdk.onesdkcore.locale;

/**
 * The texts the OneSDK core shows the player.
 */
public final class OneSDKLocalConfig {
    private static final OneSDKLocalConfig INSTANCE = new OneSDKLocalConfig();

    public final String CORE_CHECK = "正在验证账号，请稍候…";
    public final String CORE_LOGIN = "登录失败，请稍后重试";
    public final String CORE_ORDER = "正在创建订单，请稍候…";
    public final String CORE_PAY_ERROR = "创建订单失败，请稍后重试";
    public final String CORE_NET_ENV = "网络不可用，请检查网络设置";

    private OneSDKLocalConfig() {
    }

    public static OneSDKLocalConfig getInstance() {
        return INSTANCE;
    }
}
