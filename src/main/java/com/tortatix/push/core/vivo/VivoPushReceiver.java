/*
 * Receives vivo SDK callbacks through BasePushMessageReceiver and turns each one into a
 * PushCommand for PushRepeater. Arrived notifications become sub-type 2027, clicked notifications
 * 2029 and pass-through messages 2028; all three are sent with transmitPushMessage. A new register
 * ID becomes a sub-type 2021 result sent with dispatchCommand. Message IDs go into the action
 * field and the SDK's parameter maps into extras.
 */
package com.tortatix.push.core.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;
import com.tortatix.push.base.PushRepeater;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.PushLog;

import java.util.Map;

public class VivoPushReceiver extends BasePushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage upsNotificationMessage) {
        // 通知栏消息到达回调
        PushLog.debug("onNotificationMessageArrived " + upsNotificationMessage.toString());
        PushCommand command = new PushCommand.Builder()
                .setSubType(2027)
                .setAction(String.valueOf(upsNotificationMessage.getMsgId()))
                .setExtra(upsNotificationMessage.getTitle())
                .setContent(upsNotificationMessage.getContent())
                .setExtras(upsNotificationMessage.getParams()).build();
        PushRepeater.transmitPushMessage(context, command);
        // Returns false for every notification, and that value goes back to the SDK base class.
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // 通知栏点击回调
        String customContent = upsNotificationMessage.getSkipContent();
        PushLog.debug("通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + customContent);
        // The click command is built only from the params map: its msgId entry, if there is one,
        // becomes the action. The skip content read above is logged but not forwarded.
        PushCommand.Builder builder = parseExtras(upsNotificationMessage.getParams());
        builder.setSubType(2029);
        PushRepeater.transmitPushMessage(context, builder.build());
    }

    /**
     * 透传消息的回调函数
     *
     * @param unvarnishedMessage 透传消息实体类, 其他见实体类定义
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        PushLog.debug("onTransmissionMessage " + unvarnishedMessage.toString());
        PushCommand accessCommand = new PushCommand.Builder()
                .setSubType(2028)
                .setAction(String.valueOf(unvarnishedMessage.getMsgId()))
                .setContent(unvarnishedMessage.getMessage())
                .setExtras(unvarnishedMessage.getParams()).build();
        PushRepeater.transmitPushMessage(context, accessCommand);
    }

    /**
     * 注册id回调
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushLog.debug("onReceiveRegId token update = " + regId);
        int resultCode = 400;
        // A null or empty regId counts as failure (400), but it is still sent as the content.
        if (!TextUtils.isEmpty(regId)) {
            resultCode = 200;
        }
        PushCommand command = new PushCommand.Builder()
                .setResultCode(resultCode)
                .setSubType(2021)
                .setContent(regId).build();
        PushRepeater.dispatchCommand(context, command);
    }


    private PushCommand.Builder parseExtras(Map<String, String> params) {
        PushCommand.Builder commandBuilder = new PushCommand.Builder();
        // params has to be non-null, because containsKey is called on it directly. A map without
        // msgId leaves the action unset, and the whole map is placed in extras either way.
        if (params.containsKey("msgId")) {
            commandBuilder.setAction(params.get("msgId"));
        }
        commandBuilder.setExtras(params);
        return commandBuilder;
    }
}
