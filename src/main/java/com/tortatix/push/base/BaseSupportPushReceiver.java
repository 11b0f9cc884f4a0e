/*
 * Receives the push broadcasts sent through PushBroadcaster, takes the PushCommand from the intent
 * extra and routes it by action to one hook for each kind of event. onReceive is final, so
 * subclasses only override the hooks. Register results are unpacked into a result code and a
 * content string before they reach the abstract onRegisterResult, while the other four hooks do
 * nothing by default.
 */
package com.tortatix.push.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.PushLog;

/**
 * 消息分发广播接收器
 */
public abstract class BaseSupportPushReceiver<T> extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final PushCommand command = PushBroadcaster.getPushData(intent);
        // command must be non-null, since toString() is called before dispatch.
        PushLog.debug("BaseSupportPushReceiver onReceive() action = " + action + " data = " + command.toString());
        // Actions are matched against the same strings PushRepeater broadcasts with; an action
        // that matches none of them is logged and then dropped.
        if ("com.brimemex.push.ACTION_RECEIVE_NOTIFICATION".equals(action)) {
            onReceiveNotification(context, command);
        } else if ("com.brimemex.push.ACTION_RECEIVE_NOTIFICATION_CLICK".equals(action)) {
            onReceiveNotificationClick(context, command);
        } else if ("com.brimemex.push.ACTION_RECEIVE_COMMAND_RESULT".equals(action)) {
            onReceiveCommandResult(context, command);
        } else if ("com.brimemex.push.ACTION_RECEIVE_MESSAGE".equals(action)) {
            onReceiveMessage(context, command);
        } else if ("com.brimemex.push.ACTION_RECEIVE_REGISTER_RESULT".equals(action)) {
            onRegisterResult(context, command);
        }
    }

    public final void onRegisterResult(Context context, PushCommand message) {
        // The command's content is passed on as the token argument of the abstract overload.
        String content = message.getContent();
        onRegisterResult(context,message.getResultCode(),content);
    }

    /**
     * API: 获取注册的设备id
     */
    public abstract void onRegisterResult(Context context,int  resultCode,  String token);

    public void onReceiveNotification(Context context, PushCommand message) {}

    public void onReceiveMessage(Context context, PushCommand message) {}

    public void onReceiveNotificationClick(Context context, PushCommand message) {}

    public void onReceiveCommandResult(Context context, PushCommand message) {}

}
