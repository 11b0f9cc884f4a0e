/*
 * Stand-in for the ColorOS (OPPO) push SDK's callback: the results of PushManager's calls
 * (errCode 0 is success).
 */
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {
    void onRegister(int errCode, String registerId);

    void onUnRegister(int errCode);

    void onGetPushStatus(int errCode, int status);

    void onGetNotificationStatus(int errCode, int status);

    void onSetPushTime(int errCode, String time);

    void onSetAliases(int errCode, List<SubscribeResult> list);

    void onUnsetAliases(int errCode, List<SubscribeResult> list);

    void onGetAliases(int errCode, List<SubscribeResult> list);

    void onSetTags(int errCode, List<SubscribeResult> list);

    void onUnsetTags(int errCode, List<SubscribeResult> list);

    void onGetTags(int errCode, List<SubscribeResult> list);
}
