/*
 * Stand-in for the ColorOS (OPPO) push SDK's manager (the SDK and OPPO's push service can't be
 * had here). Supported on OPPO devices only. register does what the service would: it makes a
 * register id from the app key, secret and package and answers through the callback.
 * deliverMessage starts the app's service declared for the push service's action with a message.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.coloros.mcssdk.callback.PushCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    /** Error code of a register with no app key or secret. */
    static final int ERROR_INVALID_APP = 14;
    /** The action the app's PushService is declared for. */
    static final String ACTION_RECEIVE = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
    private int messages;
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(ERROR_INVALID_APP, null);
            return;
        }
        String seed = appKey + ":" + appSecret + ":" + context.getPackageName();
        // The real SDK answers register later, once OPPO's push service replies; here the callback
        // runs on the caller's thread before register returns.
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** The service delivers a message (type app or data) under the next message id. */
    public void deliverMessage(Context context, String type, String content) {
        context.startService(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("message_id", String.valueOf(++messages))
                .putExtra("content", content));
    }
}
