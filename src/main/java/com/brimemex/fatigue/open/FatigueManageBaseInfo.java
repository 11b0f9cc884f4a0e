/*
 * Holds one user's status record as exchanged in JSON, with each field's JSON key given by
 * @SerializedName and a default value assigned at declaration. Getters and setters read and write
 * the fields directly with no checks. toString renders the record as JSON through a Gson
 * configured to include only @Expose fields, which here is every field.
 */
package com.brimemex.fatigue.open;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Having the implicit no-argument constructor lets Gson run the field initialisers when decoding,
 * so keys missing from the JSON keep these defaults rather than zero or null.
 */
public class FatigueManageBaseInfo {
    @SerializedName("appId")
    @Expose
    private Long mAppId = -1L;

    @SerializedName("userId")
    @Expose
    private String mUserId = "";

    @SerializedName("status")
    @Expose
    private int mStatus = 0;

    @SerializedName("heartbeatInterval")
    @Expose
    private int mHeartbeatInterval = 5;

    @SerializedName("bannedType")
    @Expose
    private int mBannedType = 0;

    @SerializedName("breakNotice")
    @Expose
    private String mBreakNotice = null;

    @SerializedName("bannedReason")
    @Expose
    private String mBannedReason = null;

    @SerializedName("realUser")
    @Expose
    private int mRealUser = 1;

    @SerializedName("civicType")
    @Expose
    private int mCivicType = 1;

    @SerializedName("gender")
    @Expose
    private int mGender = 0;

    @SerializedName("age")
    @Expose
    private int mAge = 18;

    @SerializedName("accountType")
    @Expose
    private int mAccountType = 1;

    public void setAppId(Long appId) {
        this.mAppId = appId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.mHeartbeatInterval = heartbeatInterval;
    }

    public void setBannedType(int type) {
        this.mBannedType = type;
    }

    public void setBreakNotice(String breakNotice) {
        this.mBreakNotice = breakNotice;
    }

    public void setBannedReason(String bannedReason) {
        this.mBannedReason = bannedReason;
    }

    public void setRealUser(int realUser) {
        this.mRealUser = realUser;
    }

    public void setCivicType(int civicType) {
        this.mCivicType = civicType;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public void setAge(int age) {
        this.mAge = age;
    }

    public void setAccountType(int accountType) {
        this.mAccountType = accountType;
    }

    public Long getAppId() {
        return mAppId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getHeartbeatInterval() {
        return mHeartbeatInterval;
    }

    public int getBannedType() {
        return mBannedType;
    }

    public String getBannedReason() {
        return mBannedReason;
    }

    public String getBreakNotice() {
        return mBreakNotice;
    }

    public int getRealUser() {
        return mRealUser;
    }

    public int getCivicType() {
        return mCivicType;
    }

    public int getGender() {
        return mGender;
    }

    public int getAge() {
        return mAge;
    }

    public int getAccountType() {
        return mAccountType;
    }

    /** Its fields as JSON, under their serialized names. */
    @Override
    public String toString() {
        // A new Gson is built on each call, so every toString pays for a Gson setup.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
