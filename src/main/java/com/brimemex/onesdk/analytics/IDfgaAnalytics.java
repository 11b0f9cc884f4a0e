/*
 * Declares the analytics calls shared by the SDK-side and game-side facades: initDfgaInfo, which
 * must come before the rest, then generic events, game login and update reports, and network
 * results.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.IProguard;

import java.util.Map;

interface IDfgaAnalytics extends IProguard {

    void initDfgaInfo(Context gameActivity);

    void logEvent(String eventId, Map<String, String> params);

    void uploadGameLoginCorrect(String url);

    void uploadGameLoginError(String url, String errorCode, String errorMsg);

    void uploadOneNetCorrect(String api, String params, int responseCode, Map<String, String> occurTime);

    void uploadOneNetError(String api, String params, String message, Map<String, String> occurTime);

    void uploadGameUpdateError(String url, String errorCode, String errorMsg);

}
