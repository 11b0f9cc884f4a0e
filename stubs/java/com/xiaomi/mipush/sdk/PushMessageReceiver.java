/*
 * Stand-in for the Xiaomi push SDK's receiver base: turns the service's broadcast
 * (com.xiaomi.mipush.RECEIVE_MESSAGE, extra "type") into the callback for its kind.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (MiPushClient.TYPE_REGISTER.equals(type)) {
            // A register result reaches only onReceiveRegisterResult in this stub, unlike the
            // Xiaomi SDK, which also passes it to onCommandResult.
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent));
        } else if (MiPushClient.TYPE_COMMAND.equals(type)) {
            onCommandResult(context, new MiPushCommandMessage(intent));
        } else if ("pass_through".equals(type)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
