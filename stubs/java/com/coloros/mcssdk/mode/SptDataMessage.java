/*
 * Stand-in for the ColorOS (OPPO) push SDK's pass-through message, read from the intent the push
 * service starts the app's PushService with.
 */
package com.coloros.mcssdk.mode;

import android.content.Intent;

public class SptDataMessage {
    private final Intent intent;

    public SptDataMessage(Intent intent) {
        this.intent = intent;
    }

    public String getMessageID() {
        return intent.getStringExtra("message_id");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }
}
