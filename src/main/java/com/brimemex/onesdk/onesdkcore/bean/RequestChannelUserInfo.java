package com.brimemex.onesdk.onesdkcore.bean;

/**
 * Syncs the channel's user info for the OneSDK user at time t (ms); unset fields are left out.
 */
public class RequestChannelUserInfo extends RequestCommon {
    private String uid;
    private long t;
    private String channelUid;
    private String username;
    private String nickname;
    private String email;
    private String mobile;
    private String sex;
    private String realNameAuth;
    private String adult;
    private String birthday;
    private String age;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
