package com.tortatix.push.base;

import android.content.Context;

/**
 * 推送回调
 */
public interface SupportPushClient {

    /**
     * Invoked through the proxy that SupportPushClientAgent.start() builds around the client.
     */
    void execute();

    /**
     * 设置结果回调 {@link CommandCallback#onFailed} or {@link CommandCallback#onSuccess}
     *
     * @param callback {@link CommandCallback}
     */
    void setCallback(CommandCallback callback);

    /**
     * 设置别名
     */
    void setAlias(String alias);

    /**
     * 是否支持推送
     */
    boolean isSupported(Context context);

}
