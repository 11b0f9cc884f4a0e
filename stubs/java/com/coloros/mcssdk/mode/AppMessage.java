/*
 * Stand-in for the ColorOS (OPPO) push SDK's notification message, read from the intent the push
 * service starts the app's PushService with.
 */
package com.coloros.mcssdk.mode;

import android.content.Intent;

public class AppMessage {
    private final Intent intent;

    public AppMessage(Intent intent) {
        this.intent = intent;
    }

    public String getMessageID() {
        return intent.getStringExtra("message_id");
    }

    public String getTitle() {
        return intent.getStringExtra("title");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }
}
