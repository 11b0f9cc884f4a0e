/*
 * Stand-in for the Xiaomi push SDK's message (a notification or a pass-through message), read
 * from the broadcast the service sends to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private final Intent intent;

    MiPushMessage(Intent intent) {
        this.intent = intent;
    }

    public String getMessageId() {
        return intent.getStringExtra("message_id");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public String getTitle() {
        return intent.getStringExtra("title");
    }

    public String getTopic() {
        return intent.getStringExtra("topic");
    }

    public String getAlias() {
        return intent.getStringExtra("alias");
    }

    public String getUserAccount() {
        return intent.getStringExtra("user_account");
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getExtra() {
        Map<String, String> extra = (Map<String, String>) intent.getSerializableExtra("extra");
        return extra != null ? extra : new HashMap<String, String>();
    }
}
