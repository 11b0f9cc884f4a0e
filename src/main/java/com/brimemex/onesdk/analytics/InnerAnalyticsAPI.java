/*
 * Gives SDK-internal code one lazily created object that sends SDK lifecycle events to DFGA under
 * the SDK task id. The holder class creates the instance on the first getInstance call. The
 * constructor initialises its DfgaAnalytics with whatever game activity OneSDKContext holds at
 * that moment; if none is set, DfgaAnalytics drops every later event. Each log method builds a
 * small parameter map, or passes null, and forwards it synchronously on the caller's thread.
 */
package com.brimemex.onesdk.analytics;

import com.brimemex.framework.base.log.Log;
import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;

import java.util.HashMap;
import java.util.Map;

public final class InnerAnalyticsAPI implements IProguard {
    private IDfgaAnalytics mDfgaAnalytics;
    /**
     * The nested holder class is loaded only when getInstance first reads it, which gives lazy,
     * thread-safe creation through class initialisation.
     */
    private static class InnerAnalyticsHolder {
        private static InnerAnalyticsAPI instance = new InnerAnalyticsAPI();
    }

    private InnerAnalyticsAPI() {
        mDfgaAnalytics = new DfgaAnalytics(DfgaAnalytics.ONE_TASK_ID);
        mDfgaAnalytics.initDfgaInfo(OneSDKContext.getGameActivity());
    }

    public void logEvent(String eventId, Map<String, String> params) {
        mDfgaAnalytics.logEvent(eventId, params);
    }

    public static InnerAnalyticsAPI getInstance() {
        return InnerAnalyticsHolder.instance;
    }

    public void logInterfaceSDK(String methodName, Object[] objects) {
        // Only the last non-null argument's class name survives under params, since each pass
        // writes the same key; for arguments ("a", 5) the map ends as name plus params = class
        // java.lang.Integer.
        Map<String, String> map = new HashMap<>(1);
        map.put("name", methodName);
        Log.getLog(DfgaAnalytics.class.getSimpleName()).d("name = " + methodName);
        if (objects != null) {
            for (Object o : objects) {
                if (o != null) {
                    map.put("params", o.getClass().toString());
                    Log.getLog(DfgaAnalytics.class.getSimpleName()).d("objects = " + objects.getClass());
                }
            }
        }
        logEvent("logInterfaceSDK", map);
    }

    public void logNewUserLoginSDK() {
        // Passing null lets DfgaAnalytics create the map, so the event carries only uid and
        // versionCode.
        logEvent("New_Login", null);
    }

    public void logLoginBeginSDK() {
        logEvent("loginBegin", null);
    }

    public void logNetError(String apiPath, String errorCode, String message) {
        Map<String, String> map = new HashMap<>(4);
        map.put("url", apiPath);
        map.put("errorCode", errorCode);
        map.put("errorMsg", message);
        logEvent("sdkNetworkError", map);
    }

    public void uploadNetCorrect(String api, String params,
                                 int responseCode,
                                 Map<String, String> map) {
        mDfgaAnalytics.uploadOneNetCorrect(api, params, responseCode, map);
    }

    public void uploadNetError(String api, String params, String message,
                               Map<String, String> map) {
        mDfgaAnalytics.uploadOneNetError(api, params, message, map);
    }

    public void logLoginSuccessSDK() {
        logEvent("loginSDK", null);
    }

    public void logStartSDK() {
        logEvent("startSDK", null);
    }

    public void logVersionSDK(String coreVersion, String channel) {
        Map<String, String> map = new HashMap<>(2);
        map.put("coreVersion", coreVersion);
        map.put("channelName", channel);
        logEvent("logVersionSDK", map);
    }

    public void logLogoutSDK() {
        logEvent("logoutSDK", null);
    }

    public void logStartGame() {
        logEvent("startGame", null);
    }

}
