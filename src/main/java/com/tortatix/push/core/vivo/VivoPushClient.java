/*
 * Adapts the vivo PushClient SDK to ActivityCommand. isSupported and run both call
 * PushClient.isSupport and store the answer in a static sdkSupported flag, which setCallback and
 * setAlias check before doing anything. run initializes the SDK and turns push on, then reports
 * the register ID as a sub-type 2021 command through PushRepeater. setCallback turns push on again
 * and reports the outcome to the caller, and setAlias binds an alias. isSuccess judges the
 * listener state for all three.
 */
package com.tortatix.push.core.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.tortatix.push.base.ActivityCommand;
import com.tortatix.push.base.CommandCallback;
import com.tortatix.push.base.PushRepeater;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.ManifestUtils;
import com.tortatix.push.util.DebugLog;

public class VivoPushClient extends ActivityCommand {

    /**
     * Static, so the answer found by one instance is seen by all; it stays false until isSupported
     * or run sets it.
     */
    private static boolean sdkSupported;

    public VivoPushClient(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isSupported(Context context) {
        // The class check comes first, so PushClient is only reached when the SDK class is
        // present.
        boolean exist = ManifestUtils.isClassPresent(context, "com.vivo.push.PushClient");
        DebugLog.verbose("VivoPushSupportClient findSDK :: " + exist);
        if (!exist) {
            return sdkSupported = false;
        }
        return sdkSupported = PushClient.getInstance(activity).isSupport();

    }

    @Override
    public void run(Activity activity, String appKey, String appSecret) {
        DebugLog.verbose("start...");
        // Support is checked again and stored here, so run works without an earlier isSupported
        // call. initialize is called before turnOnPush.
        if (!(sdkSupported = PushClient.getInstance(this.activity).isSupport())) {
            DebugLog.debug("the vivo Pushsdk is not support !!!");
            return;
        }
        DebugLog.debug("the vivo Pushsdk is support , initialize now...");
        PushClient.getInstance(this.activity).initialize();
        DebugLog.debug("the vivo Pushsdk is support , initialized...");

        DebugLog.debug("the vivo Pushsdk is support , turnOnPush...");
        PushClient.getInstance(this.activity).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // The token is read whenever the state changes, so a failed state still sends
                // whatever getRegId returns, marked 400. States 0 and 1 give 200.
                String token = PushClient.getInstance(VivoPushClient.this.activity).getRegId();
                DebugLog.debug("the vivo Pushsdk is support , turnOnPush state = " + state + " token = " + token);
                int resultCode = 400;
                if (isSuccess(state)) {
                    resultCode = 200;
                }
                PushCommand command = new PushCommand.Builder()
                        .setResultCode(resultCode)
                        .setSubType(2021)
                        .setContent(token).build();
                PushRepeater.dispatchCommand(VivoPushClient.this.activity, command);
            }
        });
        DebugLog.verbose("end...");
    }

    @Override
    public void setCallback(final CommandCallback callback) {
        DebugLog.verbose("start...");
        if (!sdkSupported) {
            if (callback != null) {
                callback.onFailed(400);
            }
            DebugLog.debug("the vivo Pushsdk is not support !!!");
            return;
        }
        // This is a second turnOnPush whose state decides the caller's result: state 1 calls
        // onSuccess, while state 2 calls onFailed(400). Nothing is dispatched to PushRepeater from
        // this path.
        PushClient.getInstance(activity).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (isSuccess(state)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(400);
                    }
                }
            }
        });
        DebugLog.verbose("end...");
    }

    @Override
    public void setAlias(String alias) {
        if (!sdkSupported) {
            DebugLog.debug("the vivo Pushsdk is not support !!!");
            return;
        }

        // A failed bind is only logged; the caller gets no result from this method.
        PushClient.getInstance(activity).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (!isSuccess(state)) {
                    DebugLog.debug("the vivo Pushsdk bindAlias failed, state = " + state);
                }
            }
        });
    }

    /**
     * 状态 0 和 1 视为成功
     */
    public boolean isSuccess(int state) {
        // Any other state, negative values included, counts as failure.
        if (state == 0 || 1 == state) {
            return true;
        }
        return false;
    }
}
