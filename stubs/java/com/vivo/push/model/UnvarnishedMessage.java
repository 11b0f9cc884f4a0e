/*
 * Stand-in for the vivo push SDK's pass-through message, read from the broadcast the service
 * sends to the app's BasePushMessageReceiver.
 */
package com.vivo.push.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class UnvarnishedMessage {
    private final Intent intent;

    public UnvarnishedMessage(Intent intent) {
        this.intent = intent;
    }

    public long getMsgId() {
        return intent.getLongExtra("msg_id", 0L);
    }

    public String getMessage() {
        return intent.getStringExtra("content");
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getParams() {
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("params");
        return params != null ? params : new HashMap<String, String>();
    }
}
