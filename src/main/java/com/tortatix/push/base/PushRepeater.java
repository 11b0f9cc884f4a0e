/*
 * Turns incoming PushCommand objects into app-local broadcasts. dispatchCommand marks a command
 * with type 3001 and sends it as either a register result or a command result. transmitPushMessage
 * marks it with type 3000 and sends it as a notification, a message or a notification click. Both
 * paths end in transmit, which logs the command and hands it to PushBroadcaster.
 */
package com.tortatix.push.base;

import android.content.Context;

import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.PushLog;

import java.io.Serializable;

/**
 * {@link PushRepeater} 推送分发器
 */
public class PushRepeater {

    public static void dispatchCommand(Context context, PushCommand command) {
        // A null command is ignored silently here, unlike in transmitPushMessage, which logs an
        // error.
        if(command == null){
            return;
        }
        command.setType(3001);
        int subType = command.getSubType();

        // Subtypes 2021 and 2022 go out as register results; every other subtype, including an
        // unknown one, goes out as a command result.
        if (2021 == subType
                || 2022 == subType) {
            // 注册事件 结果
            sendRegisterResult(context, command);
        } else {
            // 命令提交的结果
            sendCommandResult(context, command);
        }
    }

    public static void transmitPushMessage(Context context, PushCommand command) {
        if(command == null || command.getAction() == null){
            PushLog.error("transmitPushMessage() invalid PushCommand message");
            return;
        }
        command.setType(3000);
        int subType = command.getSubType();
        // A command whose subtype is not 2027, 2028 or 2029 is still set to type 3000, but it is
        // never broadcast.
        if (2027 == subType) {
            // 行为 显示通知栏
            sendNotification(context, command);
        } else if (2028 == subType) {
            // 行为 消息
            sendMessage(context, command);
        } else if (2029 == subType) {
            // 行为 点击通知栏
            sendNotificationClick(context, command);
        }
    }

    private static void sendCommandResult(Context context, Serializable data) {
        transmit(context,"com.brimemex.push.ACTION_RECEIVE_COMMAND_RESULT", data);
    }

    private static void sendRegisterResult(Context context, Serializable data) {
        transmit(context, "com.brimemex.push.ACTION_RECEIVE_REGISTER_RESULT", data);
    }

    private static void sendMessage(Context context, Serializable data) {
        transmit(context, "com.brimemex.push.ACTION_RECEIVE_MESSAGE", data);
    }

    private static void sendNotificationClick(Context context, Serializable data) {
        transmit(context, "com.brimemex.push.ACTION_RECEIVE_NOTIFICATION_CLICK", data);
    }

    private static void sendNotification(Context context, Serializable data) {
        transmit(context, "com.brimemex.push.ACTION_RECEIVE_NOTIFICATION", data);
    }

    private static void transmit(Context context, String action, Serializable data) {
        // Both callers have already rejected a null command, so data has a value for toString() to
        // log.
        PushLog.debug("PushRepeater transmit() action == " + action + "data = " + data.toString());
        PushBroadcaster.sendPushData(context, action, data);
    }
}
