/*
 * Stand-in for the DFGA analytics SDK (an outside library that can't be had here). It keeps each
 * event it is given in memory and prints it; getDeviceInfo computes a device id ("ndid") from the
 * device's own identifiers.
 */
package com.tortatix.dfga.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DfgaPlatform {
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();
    /** Every event given so far, as "taskId:eventName {params}", oldest first. */
    public final List<String> events = new ArrayList<>();

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    public void initAppInfo(Context context, int taskId, int appId, int channelId, String sdkVersion) {
        record(taskId, "initAppInfo", "appId=" + appId + ", channelId=" + channelId + ", version=" + sdkVersion);
    }

    public void initAppInfo(Context context, DfgaConfig config) {
        record(config.taskId, "initAppInfo", config.toString());
    }

    public void uploadEvent(Context context, int taskId, String eventName, Map<String, String> params) {
        record(taskId, eventName, params == null ? "{}" : params.toString());
    }

    public void uploadNetError(Context context, int taskId, String url, String statusCode, String elapseTime,
                               String netLib, String errorInfo, Map<String, String> params) {
        record(taskId, "netError", url + " " + statusCode + " " + elapseTime + "ms " + netLib + " " + errorInfo + " " + params);
    }

    public void uploadNetCorrect(Context context, int taskId, String api, String params, int responseCode,
                                 Map<String, String> occurTime) {
        record(taskId, "netCorrect", api + " " + params + " " + responseCode + " " + occurTime);
    }

    public void gameLoginCorrect(Context context, int taskId, String url) {
        record(taskId, "gameLoginCorrect", url);
    }

    public void gameLoginError(Context context, int taskId, String url, String errorCode, String errorMsg) {
        record(taskId, "gameLoginError", url + " " + errorCode + " " + errorMsg);
    }

    public void gameUpdateError(Context context, int taskId, String url, String errorCode, String errorMsg) {
        record(taskId, "gameUpdateError", url + " " + errorCode + " " + errorMsg);
    }

    /** The device's info: ndid, a stable id made from the Android id and the device's model. */
    public HashMap<String, String> getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
        HashMap<String, String> info = new HashMap<>();
        info.put("ndid", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        return info;
    }

    private synchronized void record(int taskId, String name, String detail) {
        String event = taskId + ":" + name + " " + detail;
        events.add(event);
        System.out.println("analytics <- DFGA " + event);
    }
}
