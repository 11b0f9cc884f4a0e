/*
 * Has no setters; Gson fills both fields from the result of ApiRequest.pullCertificate.
 */
package com.tortatix.push.bean;

/**
 * Xiaomi push credentials sent by the push server.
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
