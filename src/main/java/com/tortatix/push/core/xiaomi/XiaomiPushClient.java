/*
 * Adapts MiPushClient to ActivityCommand. run registers with MiPush only in the app's main process
 * and routes the SDK's log output to PushLog. setAlias only records the alias; setCallback later
 * sends it to MiPush along with any topic, then enables push and reports to the callback.
 * isSupported always answers true, so this client is not gated by a device check.
 */
package com.tortatix.push.core.xiaomi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tortatix.push.base.ActivityCommand;
import com.tortatix.push.base.CommandCallback;
import com.tortatix.push.base.manifest.PushLog;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送
 */
public class XiaomiPushClient extends ActivityCommand {
    /**
     * Both start empty, and while both are empty syncAliasAndTopic does nothing.
     */
    private String alias = "";
    private String topic = "";

    public XiaomiPushClient(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public void run(Activity activity, String appId, String appKey) {
        PushLog.debug("start...");
        // Registration is skipped in any other process of the app.
        if (isMainProcess()) {
            PushLog.debug("shouldInit true ");
            this.appKey = appId;
            registerPush(appId, appKey);
        } else {
            PushLog.debug("shouldInit false !!!");
        }
        PushLog.debug("end...");
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void setCallback(CommandCallback callback) {
        // Alias and topic are synced first, so an alias stored by setAlias reaches MiPush on this
        // call rather than when setAlias runs. An alias set after this call waits for the next
        // setCallback.
        syncAliasAndTopic();
        // A null activity reports onFailed(400) and skips enablePush; otherwise onSuccess follows
        // enablePush straight away.
        if (activity != null) {
            MiPushClient.enablePush(activity);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailed(400);
            }
        }
    }

    /**
     * 注册小米推送
     */
    private void registerPush(String appId, String appKey) {
        PushLog.debug("initXiaoMiPush appId = " + appId + " appKey = " + appKey);
        MiPushClient.registerPush(activity, appId, appKey);
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                PushLog.debug(content);
            }

            @Override
            public void log(String content) {
                PushLog.debug(content);
            }
        };
        // The logger adapter sends both log overloads to PushLog.debug, dropping the throwable and
        // ignoring the tag.
        Logger.setLogger(activity, newLogger);
    }

    private boolean hasAliasOrTopic() {
        // True when either field is non-empty: alias "a" with an empty topic gives true, while
        // both empty or both null gives false.
        return !(TextUtils.isEmpty(alias) && TextUtils.isEmpty(topic));
    }

    /**
     * 判断是不是主进程
     */
    private boolean isMainProcess() {
        boolean shouldInit = false;
        ActivityManager am = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        // A process counts as main only if its pid is this process's pid and its name equals the
        // package name, which is the main process's default name. If no entry matches, false is
        // returned and run skips registration.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = activity.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            PushLog.debug("info.pid == " + info.pid + " myPid= " + myPid + " mainProcessName = " + mainProcessName + " info.processName = " + info.processName);
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                shouldInit = true;
                PushLog.debug("shouldInit true");
                break;
            }
        }
        return shouldInit;
    }

    /**
     * 同步小米MiPush别名和Topic信息
     */
    private void syncAliasAndTopic() {
        if (!hasAliasOrTopic()) {
            return;
        }
        // The results of setAlias and subscribe are handled by MiPushReceiver.onCommandResult,
        // which dispatches them only when they succeed.
        PushLog.info("MiPush regId:" + MiPushClient.getRegId(activity));
        if (!TextUtils.isEmpty(alias)) {
            MiPushClient.setAlias(activity, alias, null);
            PushLog.info("MiPush setAlias:" + alias);
        }
        if (!TextUtils.isEmpty(topic)) {
            MiPushClient.subscribe(activity, topic, null);
            PushLog.info("MiPush subscribe Topic:" + topic);
        }
    }
}
