package com.tortatix.push.bean;

/**
 * 推送后台下发的小米推送凭证
 */
public class CertificateInfo {
    private String xmAppId;
    private String xmAppKey;

    public String getXmAppId() {
        return xmAppId;
    }

    public String getXmAppKey() {
        return xmAppKey;
    }
}
