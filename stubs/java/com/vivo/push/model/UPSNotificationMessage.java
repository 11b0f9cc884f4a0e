/*
 * Stand-in for the vivo push SDK's notification message, read from the broadcast the service
 * sends to the app's BasePushMessageReceiver.
 */
package com.vivo.push.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final Intent intent;

    public UPSNotificationMessage(Intent intent) {
        this.intent = intent;
    }

    public long getMsgId() {
        return intent.getLongExtra("msg_id", 0L);
    }

    public String getTitle() {
        return intent.getStringExtra("title");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public String getSkipContent() {
        return intent.getStringExtra("skip_content");
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getParams() {
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("params");
        return params != null ? params : new HashMap<String, String>();
    }
}
