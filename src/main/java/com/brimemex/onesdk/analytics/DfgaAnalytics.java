/*
 * Adapts the DFGA platform singleton to the IDfgaAnalytics calls, binding each instance to one
 * task id chosen at construction. initDfgaInfo must run first: it stores the application context
 * and registers app, channel, media and version data with DfgaPlatform. Until it has run with a
 * non-null context, every upload method logs and returns without sending. Generic events carry the
 * instance's own task id. The game login and update reports always use GAME_TASK_ID, and the
 * network reports always use ONE_TASK_ID, whatever the instance was built with.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.framework.base.log.Log;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKManager;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.MediaUtil;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;
import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaConfig;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

final class DfgaAnalytics implements IDfgaAnalytics {
    private static final String TAG = DfgaAnalytics.class.getSimpleName();

    /**
     * Task ids pick the DFGA statistics stream an upload goes to; the creator chooses one for
     * generic events, while several methods below hard-wire one.
     */
    static final int GAME_TASK_ID = 3;         //游戏耗时和事件统计
    static final int ONE_TASK_ID = 2;          // SDK耗时和事件统计

    /**
     * Holds the application context rather than the activity, so a long-lived instance does not
     * keep the activity alive; null means initDfgaInfo has not succeeded yet.
     */
    private Context mContext;
    private int mTaskId;

    /**
     * Client library name and version attached to every network error report sent by
     * uploadOneNetError.
     */
    private static final String ONESDK_VOLLEY_VERSION = "1.0.0";
    private static final String ONESDK_VOLLEY = "Volley-OneSDK";

    //Dfga taskId：SDK task=2，游戏 task=3
    DfgaAnalytics(int taskId) {
        this.mTaskId = taskId;
    }

    @Override
    public void initDfgaInfo(Context gameActivity) {
        if (gameActivity == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        mContext = gameActivity.getApplicationContext();

        String taskVersion = null;
        // The SDK task reports a fixed SDK version string, while any other task id reports the
        // host app's version name, so game builds and SDK releases are tracked apart.
        if (mTaskId == ONE_TASK_ID){ // task=2 SDK相关
            taskVersion = "4.5.1";
        } else {
            taskVersion = PackageUtil.getVersionName(mContext); // task=3 游戏版本
        }

        // Debug mode follows the framework log setting; the channel id is sent both as its own
        // field and, converted to a string, as the platform field.
        DfgaConfig.Builder builder = new DfgaConfig.Builder()
                .setDebugMode(Log.isDebug())
                .setTaskId(mTaskId)
                .setAppId(OneSDKDevFacade.INSTANCE.getAppId())
                .setChannelId(OneSDKDevFacade.INSTANCE.getChannelId())
                .setTaskVersion(taskVersion)
                .setAccessType(AccessType.MAIN_LAND)
                .setOneAppId(OneSDKDevFacade.INSTANCE.getAppId())
                .setPlatform(String.valueOf(OneSDKDevFacade.INSTANCE.getChannelId()))
                .setMediaId(MediaUtil.getMediaId(mContext));
        DfgaPlatform.getInstance().initAppInfo(gameActivity.getApplicationContext(), builder.builder());
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        if(mContext == null){
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        // A null map is replaced so the common fields below can always be added; a non-null map is
        // the caller's own and comes back with uid and versionCode added to it.
        if (params == null) {
            params = new HashMap<>(2);
        }
        // Every event gets the current user's id and the app version code, so callers never add
        // these themselves; a caller key with either name is overwritten.
        params.put("uid", OneSDKManager.getInstance().getCurrentUser().getUserId());
        params.put("versionCode", PackageUtil.getVersionCode(mContext));
        DfgaPlatform.getInstance().uploadEvent(mContext, mTaskId, eventName, params);
    }

    @Override
    public void uploadGameLoginCorrect(String url) {
        if(mContext == null){
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        // An empty or null url is sent as the literal text NULL so the report never carries an
        // empty address; uploadGameUpdateError below passes its url unchanged.
        DfgaPlatform.getInstance()
                .gameLoginCorrect(mContext, GAME_TASK_ID, TextUtils.isEmpty(url) ? "NULL" : url);

    }

    @Override
    public void uploadGameLoginError(String url, String errorCode, String errorMsg) {
        if(mContext == null){
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        DfgaPlatform.getInstance()
                .gameLoginError(mContext, GAME_TASK_ID, TextUtils.isEmpty(url) ? "NULL" : url, errorCode, errorMsg);

    }

    @Override
    public void uploadOneNetCorrect(String api, String params, int responseCode, Map<String, String> occurTime) {
        if (mContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }

        DfgaPlatform.getInstance().uploadNetCorrect(mContext, ONE_TASK_ID, api, params, responseCode, occurTime);

    }

    @Override
    public void uploadOneNetError(String api, String params, String message,
                                  Map<String, String> occurTime) {
        if (mContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }

        DfgaPlatform.getInstance().uploadNetError(mContext, ONE_TASK_ID, api, params, message,
                ONESDK_VOLLEY, ONESDK_VOLLEY_VERSION, occurTime);
    }

    @Override
    public void uploadGameUpdateError(String url, String errorCode, String errorMsg) {
        if(mContext == null){
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        DfgaPlatform.getInstance()
                .gameUpdateError(mContext, GAME_TASK_ID, url, errorCode, errorMsg);
    }
}
