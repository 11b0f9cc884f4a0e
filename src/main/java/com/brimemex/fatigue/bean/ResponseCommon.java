/*
 * Holds a response body whose fields Gson maps from the JSON keys code, message, timerClose and
 * result. The class has only getters, so its values come from that mapping.
 */
package com.brimemex.fatigue.bean;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCommon {

    @Expose
    @SerializedName("code")
    private int mCode;
    @Expose
    @SerializedName("message")
    private String mMsg;
    @Expose
    @SerializedName("timerClose")
    private int mTimerClose;
    @Expose
    @SerializedName("result")
    private FatigueManageBaseInfo mResult;


    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getTimerClose() {
        return mTimerClose;
    }


    public FatigueManageBaseInfo getResult() {
        return mResult;
    }

}
