/*
 * Enum singleton that reports fatigue-check lifecycle events through DfgaPlatform. Each upload
 * method builds a small map of strings from its arguments and sends it under a named event with
 * the same TASK_ID. init registers the app and channel under that id. Numeric arguments are
 * converted with String.valueOf before they are sent.
 */
package com.brimemex.fatigue.core;

import android.content.Context;

import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum FatigueDfgaApi {
    INSTANCE;

    /**
     * The same id is passed on init and on every upload, which ties all of these events to one
     * task.
     */
    private static final int TASK_ID = 12;

    public void init(Context context, int appId, int channelId) {
        DfgaPlatform.getInstance().initAppInfo(context, TASK_ID, appId, channelId, "1.2.0");
    }

    public void uploadInitEvent(Context context) {
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueInitSDK", null);
    }

    public void uploadRoleLoginEvent(Context context, String uid, int serverId, String roleId) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uid", uid);
        map.put("serverid", String.valueOf(serverId));
        map.put("roleid", roleId);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueRoleLogin", map);
    }

    public void uploadRoleLogoutEvent(Context context, String uid, int serverId, String roleId) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uid", uid);
        map.put("serverid", String.valueOf(serverId));
        map.put("roleid", roleId);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueRoleLogout", map);
    }

    public void uploadNotifyEvent(Context context, String uid, int serverId, String roleId, int bannedType,
                                  String bannedReason, int realUser, int accountType) {
        Map<String, String> map = new HashMap<>(7);
        map.put("uid", uid);
        map.put("serverid", String.valueOf(serverId));
        map.put("roleid", roleId);
        map.put("bannedType", String.valueOf(bannedType));
        map.put("bannedReason", bannedReason);
        map.put("realUser", String.valueOf(realUser));
        map.put("accountType", String.valueOf(accountType));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueNotify", map);
    }

    /**
     * Timer open and close share the event name FatigueTimer and differ only in status, "1" here
     * and "0" for close, so a receiver tells them apart by that value.
     */
    public void uploadTimerOpenEvent(Context context, String uid, int serverId, String roleId, int interval) {
        Map<String, String> map = new HashMap<>(5);
        map.put("uid", uid);
        map.put("serverid", String.valueOf(serverId));
        map.put("roleid", roleId);
        map.put("status", "1");
        map.put("interval", String.valueOf(interval));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueTimer", map);
    }

    public void uploadTimerCloseEvent(Context context, String uid, int serverId, String roleId, int interval) {
        Map<String, String> map = new HashMap<>(5);
        map.put("uid", uid);
        map.put("serverid", String.valueOf(serverId));
        map.put("roleid", roleId);
        map.put("status", "0");
        map.put("interval", String.valueOf(interval));
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueTimer", map);
    }

    /**
     * Makes two reports: a network error with the status and error codes as text, then a
     * FatigueNetworkError event. serverId is already a string here, unlike in the other methods.
     */
    public void uploadNetErrorEvent(Context context, String uid, String serverId, String roleId, int statusCode,
                                    int volleyErrorCode, String url, String error) {
        Map<String, String> map = new HashMap<>(5);
        map.put("uid", uid);
        map.put("serverid", serverId);
        map.put("roleid", roleId);
        DfgaPlatform.getInstance().uploadNetError(context, TASK_ID, url, String.valueOf(statusCode),
                String.valueOf(volleyErrorCode), "volley", "", map);
        // url and error are put into the map only after uploadNetError is called, so at that call
        // the map holds just uid, serverid and roleid. The later event carries all five.
        map.put("url", url);
        map.put("error", error);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID, "FatigueNetworkError", map);
    }
}
