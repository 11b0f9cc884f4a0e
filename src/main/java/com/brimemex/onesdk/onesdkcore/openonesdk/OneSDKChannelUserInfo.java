package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * The user info the channel has for its logged-in user; any field may be empty.
 */
public class OneSDKChannelUserInfo implements IProguard {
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

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public boolean isChannelUidEmpty() {
        return TextUtils.isEmpty(channelUid);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isUsernameEmpty() {
        return TextUtils.isEmpty(username);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isNicknameEmpty() {
        return TextUtils.isEmpty(nickname);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailEmpty() {
        return TextUtils.isEmpty(email);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isMobileEmpty() {
        return TextUtils.isEmpty(mobile);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isSexEmpty() {
        return TextUtils.isEmpty(sex);
    }

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public boolean isRealNameAuthEmpty() {
        return TextUtils.isEmpty(realNameAuth);
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public boolean isAdultEmpty() {
        return TextUtils.isEmpty(adult);
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isBirthdayEmpty() {
        return TextUtils.isEmpty(birthday);
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isAgeEmpty() {
        return TextUtils.isEmpty(age);
    }

    /** True when no field is set. */
    public boolean isEmpty() {
        return isChannelUidEmpty()
                && isUsernameEmpty()
                && isNicknameEmpty()
                && isEmailEmpty()
                && isMobileEmpty()
                && isSexEmpty()
                && isRealNameAuthEmpty()
                && isAdultEmpty()
                && isBirthdayEmpty()
                && isAgeEmpty();
    }

    public OneSDKChannelUserInfo cloneSelf() {
        OneSDKChannelUserInfo copy = new OneSDKChannelUserInfo();
        copy.channelUid = channelUid;
        copy.username = username;
        copy.nickname = nickname;
        copy.email = email;
        copy.mobile = mobile;
        copy.sex = sex;
        copy.realNameAuth = realNameAuth;
        copy.adult = adult;
        copy.birthday = birthday;
        copy.age = age;
        return copy;
    }

    /** True when other holds the same fields; false for null. */
    public boolean equalsWith(OneSDKChannelUserInfo other) {
        return other != null
                && TextUtils.equals(channelUid, other.channelUid)
                && TextUtils.equals(username, other.username)
                && TextUtils.equals(nickname, other.nickname)
                && TextUtils.equals(email, other.email)
                && TextUtils.equals(mobile, other.mobile)
                && TextUtils.equals(sex, other.sex)
                && TextUtils.equals(realNameAuth, other.realNameAuth)
                && TextUtils.equals(adult, other.adult)
                && TextUtils.equals(birthday, other.birthday)
                && TextUtils.equals(age, other.age);
    }
}
