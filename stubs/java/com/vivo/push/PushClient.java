/*
 * Stand-in for the vivo push SDK's client (the SDK and vivo's push service can't be had here).
 * Supported on vivo devices only. It does what the service would: turnOnPush after initialize
 * makes a register id from the package and the device's Android id, hands a new one to the app's
 * BasePushMessageReceiver as a broadcast, and answers each action through its listener.
 * deliverMessage hands the app a message the same way.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class PushClient {
    /** The broadcast the app's BasePushMessageReceiver is declared for. */
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    static final int STATE_OK = 0;
    static final int STATE_NOT_INITIALIZED = 101;
    static final int STATE_NOT_REGISTERED = 102;

    private static boolean initialized;
    private static long messages;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        if (getRegId() == null) {
            String seed = context.getPackageName() + ":"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            prefs().edit().putString("reg_id", regId).commit();
            context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                    .putExtra("type", "reg_id").putExtra("content", regId));
        }
        // The real client reports the state later, after vivo's push service answers; here the
        // listener is called on the caller's thread before turnOnPush returns.
        listener.onStateChanged(STATE_OK);
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (getRegId() == null) {
            listener.onStateChanged(STATE_NOT_REGISTERED);
            return;
        }
        prefs().edit().putString("alias", alias).apply();
        listener.onStateChanged(STATE_OK);
    }

    /**
     * The service delivers a message (type arrived, transmission or clicked) under the next message
     * id, which its params carry as msgId, as the push server's messages do.
     */
    public void deliverMessage(String type, String content) {
        long id = ++messages;
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", String.valueOf(id));
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("msg_id", id).putExtra("content", content)
                .putExtra("params", params));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }
}
