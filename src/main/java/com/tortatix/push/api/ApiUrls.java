/*
 * Holds the server endpoints the push client calls, each one built by appending a fixed path to
 * baseUrl.
 */
package com.tortatix.push.api;

/**
 * API相关URL
 */
public final class ApiUrls {
    /**
     * 最外面的域名
     */
    public static String baseUrl = "https://push.vendor.example";
    
    /**
     * 应用信息拉取
     */
    public static final String appInfoUrl = baseUrl + "/app/info/pull";
    
    /**
     * These constants are computed once, when the class initializes, so reassigning the non-final
     * baseUrl afterwards changes none of them.
     */
    public static final String activateCheckUrl = baseUrl + "/app/activate/check";
    
    /**
     * 配置项拉取
     */
    public static final String configPullUrl = baseUrl + "/app/config/pull";

    /**
     * 设备信息上传
     */
    public static final String deviceInfoUploadUrl = baseUrl + "/app/upload/deviceInfo";

    /**
     * SDK状态上传
     */
    public static final String stateUpdateUrl = baseUrl + "/app/state/update";
    
    /**
     * 上传消息回执
     */
    public static final String msgReceiptUrl = baseUrl + "/callback/msg/receipt";
    
    /**
     * 上传消息点击
     */
    public static final String msgClickUrl = baseUrl + "/callback/msg/click";
}
