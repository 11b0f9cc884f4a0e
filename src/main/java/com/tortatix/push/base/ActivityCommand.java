/*
 * Adapts SupportPushClient so that a subclass receives the Activity and the app credentials as
 * arguments. execute() forwards the stored fields to run(), and the key and secret stay empty
 * strings unless the three-argument constructor sets them.
 */
package com.tortatix.push.base;

import android.app.Activity;

/**
 * 包装一下，使得Activity作为上下文
 */
public abstract class  ActivityCommand implements SupportPushClient {

    protected Activity activity;

    protected String appKey = "";

    protected String appSecret = "";

    public ActivityCommand(Activity activity) {
        this.activity = activity;
    }

    public ActivityCommand(Activity activity, String appKey, String appSecret) {
        this.activity = activity;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void execute() {
        run(activity, appKey, appSecret);
    }

    public abstract void run(Activity activity, String appKey, String appSecret);
}
