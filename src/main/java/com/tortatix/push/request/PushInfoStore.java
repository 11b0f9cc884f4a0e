/*
 * Saves and loads the app, device and game info, each in its own private preferences file named by
 * Constants, through one shared instance. Each load builds a fresh bean, and the presence of the
 * id key decides whether anything was saved.
 */
package com.tortatix.push.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.push.Constants;
import com.tortatix.push.bean.AppInfo;
import com.tortatix.push.bean.DeviceInfo;
import com.tortatix.push.bean.GameInfo;

/**
 * Stores the app, device and game info in SharedPreferences.
 */
public final class PushInfoStore {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final PushInfoStore instance = new PushInfoStore();

    private PushInfoStore() {
    }

    public static PushInfoStore getInstance() {
        return instance;
    }

    public void saveAppInfo(Context context, AppInfo info) {
        // apply writes in the background, but the in-memory values change at once, so a load right
        // after sees them.
        prefs(context, Constants.PREFERENCE_APP_INFO).edit()
                .putString(Constants.PREFERENCE_APP_ID, info.getAppClientId())
                .putString(Constants.PREFERENCE_APP_KEY, info.getAppClientSecret())
                .putString(Constants.PREFERENCE_PACKAGE_NAME, info.getPackageName())
                .apply();
    }

    /**
     * null when no app info was saved.
     */
    public AppInfo loadAppInfo(Context context) {
        SharedPreferences sp = prefs(context, Constants.PREFERENCE_APP_INFO);
        // Saving a null id removes the key, since putString with null acts as remove, so that info
        // also loads as null; the other fields come back null when they are missing.
        if (!sp.contains(Constants.PREFERENCE_APP_ID)) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.setAppClientId(sp.getString(Constants.PREFERENCE_APP_ID, null));
        info.setAppClientSecret(sp.getString(Constants.PREFERENCE_APP_KEY, null));
        info.setPackageName(sp.getString(Constants.PREFERENCE_PACKAGE_NAME, null));
        return info;
    }

    public void saveDeviceInfo(Context context, DeviceInfo info) {
        prefs(context, Constants.PREFERENCE_DEVICE_INFO).edit()
                .putString(Constants.PREFERENCE_DEVICE_ID, info.getDeviceId())
                .putString(Constants.PREFERENCE_DEVICE_NAME, info.getDeviceName())
                .putString(Constants.PREFERENCE_SYS_VERSION, info.getSysVersion())
                .putString(Constants.PREFERENCE_RESOLUTION, info.getResolution())
                .apply();
    }

    /**
     * null when no device info was saved.
     */
    public DeviceInfo loadDeviceInfo(Context context) {
        SharedPreferences sp = prefs(context, Constants.PREFERENCE_DEVICE_INFO);
        // Same rule as for app info: no device id key means no device info.
        if (!sp.contains(Constants.PREFERENCE_DEVICE_ID)) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.setDeviceId(sp.getString(Constants.PREFERENCE_DEVICE_ID, null));
        info.setDeviceName(sp.getString(Constants.PREFERENCE_DEVICE_NAME, null));
        info.setSysVersion(sp.getString(Constants.PREFERENCE_SYS_VERSION, null));
        info.setResolution(sp.getString(Constants.PREFERENCE_RESOLUTION, null));
        return info;
    }

    public boolean saveGameInfo(Context context, GameInfo info) {
        // Unlike the other saves, this uses commit, which writes on the calling thread and returns
        // whether the write succeeded.
        return prefs(context, Constants.PREFERENCE_GAME_INFO).edit()
                .putString(Constants.PREFERENCE_GAME_USER_ID, info.getUserId())
                .putString(Constants.PREFERENCE_GAME_ROLE_ID, info.getRoleId())
                .putString(Constants.PREFERENCE_GAME_SERVER_ID, info.getServerId())
                .commit();
    }

    private static SharedPreferences prefs(Context context, String name) {
        // MODE_PRIVATE keeps each file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
