/*
 * Stand-in for the Xiaomi push SDK's command result (register, alias, topic), read from the
 * broadcast the service sends to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

public class MiPushCommandMessage {
    private final Intent intent;

    MiPushCommandMessage(Intent intent) {
        this.intent = intent;
    }

    public String getCommand() {
        return intent.getStringExtra("command");
    }

    public List<String> getCommandArguments() {
        return intent.getStringArrayListExtra("arguments");
    }

    public long getResultCode() {
        return intent.getLongExtra("result_code", 0L);
    }

    public String getReason() {
        return intent.getStringExtra("reason");
    }
}
