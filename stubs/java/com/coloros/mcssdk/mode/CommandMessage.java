/*
 * Stand-in for the ColorOS (OPPO) push SDK's command result (command 12289 is register), read
 * from the intent the push service starts the app's PushService with.
 */
package com.coloros.mcssdk.mode;

import android.content.Intent;

public class CommandMessage {
    private final Intent intent;

    public CommandMessage(Intent intent) {
        this.intent = intent;
    }

    public int getCommand() {
        return intent.getIntExtra("command", 0);
    }

    public int getResponseCode() {
        return intent.getIntExtra("response_code", 0);
    }

    public String getMessageID() {
        return intent.getStringExtra("message_id");
    }

    public String getRegisterID() {
        return intent.getStringExtra("content");
    }
}
