package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The login answer: the OneSDK uid and the session token.
 */
public class ResponseLogin extends ResponseCommon {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
