/*
 * Stand-in for the Xiaomi push SDK's client (the SDK and its service can't be had here). It does
 * what the service would: registerPush makes a register id from the app id, key and package, and
 * every result goes to the app's PushMessageReceiver as a broadcast; alias and topic commands
 * answer from the registration. Register, enable and click calls go to the app's logger;
 * deliverMessage hands the app a message as the service would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

    /** The broadcast the app's PushMessageReceiver is declared for, and its extras. */
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String TYPE_REGISTER = "register";
    static final String TYPE_COMMAND = "command";

    /** Result code of a command the service refuses. */
    static final long ERROR_CODE = 70000001L;

    private static int messages;

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush appId = " + appId);
        String regId = null;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            String seed = appId + ":" + appKey + ":" + context.getPackageName();
            regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            prefs(context).edit().putString("reg_id", regId).apply();
        }
        sendResult(context, TYPE_REGISTER, COMMAND_REGISTER, regId, regId != null ? null : "invalid app id or key");
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    /** Push is on unless the app turned it off; nothing here turns it off. */
    public static void enablePush(Context context) {
        Logger.log("enablePush");
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        sendResult(context, TYPE_COMMAND, COMMAND_SET_ALIAS, alias, registeredOrReason(context));
    }

    public static void subscribe(Context context, String topic, String category) {
        sendResult(context, TYPE_COMMAND, COMMAND_SUBSCRIBE_TOPIC, topic, registeredOrReason(context));
    }

    /** Click statistics for the vendor's console: kept as the last clicked message, none for the app. */
    public static void reportMessageClicked(Context context, MiPushMessage message) {
        Logger.log("reportMessageClicked messageId = " + message.getMessageId());
        prefs(context).edit().putString("clicked", message.getMessageId()).apply();
    }

    /**
     * The service delivers a message (type arrived, pass_through or clicked) under the next message
     * id, which its extra carries as msgId, as the push server's messages do.
     */
    public static void deliverMessage(Context context, String type, String content) {
        String id = String.valueOf(++messages);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msgId", id);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("type", type)
                .putExtra("message_id", id)
                .putExtra("content", content)
                .putExtra("extra", extra));
    }

    private static String registeredOrReason(Context context) {
        return getRegId(context) != null ? null : "not registered";
    }

    /** A null reason means success. */
    private static void sendResult(Context context, String type, String command, String argument, String reason) {
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(argument);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("type", type)
                .putExtra("command", command)
                .putStringArrayListExtra("arguments", arguments)
                .putExtra("result_code", reason == null ? 0L : ERROR_CODE)
                .putExtra("reason", reason);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }
}
