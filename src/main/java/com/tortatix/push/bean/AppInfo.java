/*
 * A plain holder for the app's push id, secret and package name; PushInfoStore saves and reloads
 * it field by field, and ApiRequest sends the client id as app_id.
 */
package com.tortatix.push.bean;

/**
 * The app's client id and secret from the push server, and its package name.
 */
public class AppInfo {
    private String appClientId;
    private String appClientSecret;
    private String packageName;

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppClientSecret() {
        return appClientSecret;
    }

    public void setAppClientSecret(String appClientSecret) {
        this.appClientSecret = appClientSecret;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
