/*
 * Stand-in for the vivo push SDK's receiver base: turns the service's broadcast
 * (PushClient.ACTION_RECEIVE, extra "type") into the callback for its kind.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("reg_id".equals(type)) {
            onReceiveRegId(context, intent.getStringExtra("content"));
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, new UPSNotificationMessage(intent));
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent));
        } else if ("transmission".equals(type)) {
            onTransmissionMessage(context, new UnvarnishedMessage(intent));
        }
    }

    /** true when the app shows the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onTransmissionMessage(Context context, UnvarnishedMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
