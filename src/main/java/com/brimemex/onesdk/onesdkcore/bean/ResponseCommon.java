package com.brimemex.onesdk.onesdkcore.bean;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * What every OneSDK answer carries: code 0 for success, else the server's code and message; the
 * extra data as Gson reads it (objects as maps, numbers as Double).
 */
public class ResponseCommon implements IProguard {
    private int code;
    private String msg;
    private Object extraOne;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getExtraOne() {
        return extraOne;
    }
}
