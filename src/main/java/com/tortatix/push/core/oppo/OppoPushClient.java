/*
 * Adapts the com.coloros.mcssdk push SDK to the ActivityCommand contract. isSupported and run both
 * ask PushManager.isSupportPush and store the answer in the static sdkSupported flag, which
 * setAlias and setCallback read later, so one of those two calls has to come first for the flag to
 * mean anything. run registers with the app key and secret and hands pushCallback to the SDK. SDK
 * results then reach the rest of the program as PushCommand objects dispatched through
 * PushRepeater, with SDK error code 0 mapped to result 200 and any other code to 400.
 */
package com.tortatix.push.core.oppo;

import android.app.Activity;
import android.content.Context;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.tortatix.push.base.ActivityCommand;
import com.tortatix.push.base.CommandCallback;
import com.tortatix.push.base.PushRepeater;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.ManifestUtils;
import com.tortatix.push.base.manifest.PushLog;

import java.util.List;

public class OppoPushClient extends ActivityCommand {

    /**
     * Static, so every instance shares one answer; it stays false until isSupported or run assigns
     * it.
     */
    private static boolean sdkSupported;

    public OppoPushClient(Activity activity, String appKey, String appSecret) {
        super(activity, appKey, appSecret);
    }

    @Override
    public boolean isSupported(Context context) {
        // The class-presence check runs first, so PushManager is never touched when the SDK
        // classes are missing; a false here returns false without calling the SDK.
        boolean exist = ManifestUtils.isClassPresent(context, "com.coloros.mcssdk.PushManager");
        PushLog.debug("OppoSupportPushClient findSDK :: " + exist);
        if (!exist) {
            return sdkSupported = false;
        }
        return sdkSupported = PushManager.isSupportPush(activity);
    }

    /**
     * Each implemented callback maps error code 0 to 200 and any other code to 400, then
     * dispatches it under its own sub-type: 2021 register, 2022 unregister, 2025 set aliases, 2026
     * unset aliases, 2023 set tags, 2024 unset tags. The status, push-time and get callbacks
     * dispatch nothing.
     */
    private PushCallback pushCallback = new PushAdapter() {
        @Override
        public void onRegister(int errCode, String s) {
            //s就是注册成功的RegisterID
            PushLog.debug("onRegister code " + errCode + " s = " + s);
            // On success s is the register ID, which is sent as the command content; on failure
            // the content is whatever string the SDK passed.
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setContent(s)
                    .setSubType(2021).build());
        }

        @Override
        public void onUnRegister(int errCode) {
            PushLog.debug("onUnRegister code " + errCode);
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setSubType(2022).build());
        }

        @Override
        public void onGetPushStatus(int errCode, int status) {
        }

        @Override
        public void onGetNotificationStatus(int errCode, int status) {
        }

        @Override
        public void onSetPushTime(int errCode, String s) {
        }

        @Override
        public void onSetAliases(int errCode, List<SubscribeResult> list) {
            PushLog.debug("onSetAliases code " + errCode);
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setSubType(2025).build());
        }

        @Override
        public void onUnsetAliases(int errCode, List<SubscribeResult> list) {
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setSubType(2026).build());
        }

        @Override
        public void onSetTags(int errCode, List<SubscribeResult> list) {
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setSubType(2023).build());
        }

        @Override
        public void onUnsetTags(int errCode, List<SubscribeResult> list) {
            PushRepeater.dispatchCommand(activity, new PushCommand.Builder()
                    .setResultCode(errCode == 0 ? 200 : 400)
                    .setSubType(2024).build());
        }

        @Override
        public void onGetTags(int errCode, List<SubscribeResult> list) {
        }

        @Override
        public void onGetAliases(int errCode, List<SubscribeResult> list) {
        }
    };

    @Override
    public void run(Activity activity, String appKey, String appSecret) {
        PushLog.debug("initXiaoMiPush appId = " + appKey);
        // Support is checked again and stored here, so run sets the flag even without an earlier
        // isSupported call. The registration outcome is reported through pushCallback.onRegister
        // rather than returned from this method.
        if (!(sdkSupported = PushManager.isSupportPush(this.activity))) {
            PushLog.info("the oppo Pushsdk is not support !!!");
            return;
        }
        PushManager.getInstance().register(this.activity, appKey, appSecret, pushCallback);
        PushLog.debug("end...");
    }

    @Override
    public void setAlias(String alias) {
        if (!sdkSupported) {
            PushLog.info("the oppo Pushsdk is not support !!!");
        }
    }

    @Override
    public void setCallback(CommandCallback callback) {
        // When unsupported, a non-null callback gets onFailed(400). When supported it gets
        // onSuccess straight away, with no SDK call. A null callback is accepted on both paths.
        if (!sdkSupported) {
            if (callback != null) {
                callback.onFailed(400);
            }
            PushLog.info("the oppo Pushsdk is not support !!!");
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
