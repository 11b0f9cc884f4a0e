/*
 * Receives Xiaomi MiPush callbacks and converts them into PushCommand objects. Pass-through
 * messages (2028), arrived notifications (2027) and clicked notifications (2029) go out through
 * PushRepeater.transmitPushMessage; command and registration results go through dispatchCommand.
 * The m-prefixed fields keep the latest content, topic, alias, account and register ID between
 * callbacks on the same receiver object, so a value set by one callback can show up in a later
 * command. A click is also reported to MiPushClient and brings the app's launch activity forward
 * before the command is forwarded.
 */
package com.tortatix.push.core.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.push.base.PushRepeater;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.util.DebugLog;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送回调,由小米的push 后台触发
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * State carried between callbacks. mAlias is sent as the channel, mTopic as the title,
     * mMessage as the content and mRegId as the registration content.
     */
    private String mRegId;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;


    public MiPushReceiver() {
        super();
    }

    /**
     * 透传消息到达客户端的时候调用
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        DebugLog.verbose("onReceivePassThroughMessage() message ::: " + message.toString());
        mMessage = message.getContent();
        // Only the first non-empty source among topic, alias and user account is recorded. A
        // message with both a topic and an alias updates mTopic only, so mAlias keeps any earlier
        // value and still goes out as the channel.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // The message title goes into extra and the stored topic into title, so the command's
        // title field holds the topic, not the message title.
        PushRepeater.transmitPushMessage(context, new PushCommand.Builder()
                .setSubType(2028)
                .setAction(message.getMessageId())
                .setExtra(message.getTitle())
                .setContent(mMessage)
                .setChannel(mAlias)
                .setTitle(mTopic)
                .setExtras(message.getExtra()).build());
    }

    /**
     * 通知消息点击时候调用
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        DebugLog.verbose("onNotificationMessageClicked() message ::: " + message.toString());
        // Reporting the click and launching the app happen before the command is built, whatever
        // the message contains.
        MiPushClient.reportMessageClicked(context, message);
        launchAppWithPackageName(context);
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // Unlike the arrived path, the action comes from the msgId entry of the extras map, not
        // from getMessageId; extras without msgId leave the action unset.
        PushCommand.Builder builder = parseExtras(message.getExtra());
        builder.setSubType(2029).setExtra(message.getTitle())
                .setContent(mMessage)
                .setChannel(mAlias)
                .setTitle(mTopic);

        PushRepeater.transmitPushMessage(context, builder.build());
    }

    private PushCommand.Builder parseExtras(Map<String, String> params) {
        PushCommand.Builder commandBuilder = new PushCommand.Builder();
        // getExtra has to return a non-null map here, because containsKey is called on it
        // directly.
        if (params.containsKey("msgId")) {
            commandBuilder.setAction(params.get("msgId"));
        }
        commandBuilder.setExtras(params);
        return commandBuilder;
    }

    /**
     * 启动应用的主界面
     */
    private void launchAppWithPackageName(Context context) {
        if (context == null) {
            return;
        }

        // getLaunchIntentForPackage returns null when the package has no launcher activity, in
        // which case nothing is started. NEW_TASK allows starting from a non-Activity context, and
        // CLEAR_TOP with SINGLE_TOP reuses an existing launch activity instead of stacking a new
        // one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 通知消息到达客户端的时候调用
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        DebugLog.verbose("onNotificationMessageArrived() message ::: " + message.toString());
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        PushRepeater.transmitPushMessage(context, new PushCommand.Builder()
                .setSubType(2027)
                .setAction(message.getMessageId())
                .setExtra(message.getTitle())
                .setContent(mMessage)
                .setChannel(mAlias)
                .setTitle(mTopic)
                .setExtras(message.getExtra()).build());
    }

    /**
     * 设置别名、订阅Topic等命令的结果回调。
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        DebugLog.verbose("onCommandResult() message ::: " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively, so a null or short list yields nulls. For example, a
        // list with one argument sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
                : null);
        // Alias and topic commands dispatch only on result code 0, with the first argument as
        // content. Failures produce no command. The sub-types 2025, 2026, 2023 and 2024 are the
        // same values the OPPO client uses for set/unset alias and set/unset tags.
        if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                PushRepeater.dispatchCommand(context, new PushCommand.Builder()
                        .setSubType(2025).setContent(mAlias).build());
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                PushRepeater.dispatchCommand(context, new PushCommand.Builder()
                        .setSubType(2026).setContent(mAlias).build());
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                PushRepeater.dispatchCommand(context, new PushCommand.Builder()
                        .setSubType(2023).setContent(mTopic).build());
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                PushRepeater.dispatchCommand(context, new PushCommand.Builder()
                        .setSubType(2024).setContent(mTopic).build());
            }
        } else if ("Registration".equalsIgnoreCase(command)) {//特殊处理专用于接收失败的情景
            boolean resultSucc = message.getResultCode() == 0;
            if (!resultSucc) {
                PushCommand cmd = new PushCommand.Builder()
                        .setResultCode(400)
                        .setSubType(2021)
                        .setContent(message.getReason()).build();
                PushRepeater.dispatchCommand(context, cmd);
            }

        }
    }

    /**
     * 注册结果回调，分发regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        DebugLog.verbose("onReceiveRegisterResult() message ::: " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
                : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Dispatched for both outcomes: code 0 gives 200 with the register ID from the first
            // argument, and any other code gives 400 with whatever first argument is present,
            // possibly null.
            boolean resultSuccess = message.getResultCode() == 0;
            mRegId = cmdArg1;
            PushCommand command_ = new PushCommand.Builder().setResultCode(resultSuccess ? 200 : 400)
                    .setSubType(2021)
                    .setContent(mRegId).build();
            PushRepeater.dispatchCommand(context, command_);
        }
    }
}
