/*
 * Receives messages from the SDK's PushService and forwards them through PushRepeater. A command
 * message with command code 12289 becomes a sub-type 2021 result sent with dispatchCommand. App
 * messages become sub-type 2027 and SptData messages sub-type 2028, both sent with
 * transmitPushMessage. Each override first forwards its command and then calls the superclass
 * method, so the SDK's own handling still runs.
 */
package com.tortatix.push.core.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.tortatix.push.base.PushRepeater;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.util.DebugLog;

public class PushMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        DebugLog.verbose("oppo processMessage commandMessage=" + commandMessage.toString());
        // Only command 12289 is forwarded; every other command goes straight to the superclass.
        // Response code 0 gives 200 and anything else 400. The message ID is turned into text with
        // String.valueOf and used as the action, so ID 57 becomes "57".
        if (12289 == commandMessage.getCommand()) {
            int resultCode;
            if (0 == commandMessage.getResponseCode()) {
                resultCode = 200;
            } else {
                resultCode = 400;
            }
            PushCommand command = new PushCommand.Builder()
                    .setSubType(2021)
                    .setResultCode(resultCode)
                    .setAction(String.valueOf(commandMessage.getMessageID()))
                    .setContent(commandMessage.getRegisterID()).build();
            PushRepeater.dispatchCommand(context, command);
        }
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        DebugLog.verbose("oppo processMessage appMessage=" + appMessage.toString());
        // The title goes into the extra field and the body into content, the same layout the vivo
        // and Xiaomi receivers use for sub-type 2027.
        PushCommand accessCommand = new PushCommand.Builder()
                .setSubType(2027)
                .setAction(String.valueOf(appMessage.getMessageID()))
                .setExtra(appMessage.getTitle())
                .setContent(appMessage.getContent()).build();
        PushRepeater.transmitPushMessage(context, accessCommand);
        super.processMessage(context, appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        DebugLog.verbose("oppo processMessage sptDataMessage=" + sptDataMessage.toString());
        String content = sptDataMessage.getContent();
        PushCommand accessCommand = new PushCommand.Builder()
                .setSubType(2028)
                .setAction(String.valueOf(sptDataMessage.getMessageID()))
                .setContent(content).build();
        PushRepeater.transmitPushMessage(context, accessCommand);
        // Unlike the other two overrides, this one passes the application context to the
        // superclass rather than the context it received.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
    }
}
