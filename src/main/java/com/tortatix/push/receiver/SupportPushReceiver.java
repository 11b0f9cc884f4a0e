/*
 * A manifest receiver built on the base push receiver; its register result handler only logs the
 * result code and token through PushLog.
 */
package com.tortatix.push.receiver;

import android.content.Context;

import com.tortatix.push.base.BaseSupportPushReceiver;
import com.tortatix.push.base.manifest.PushLog;

/**
 * The push library's receiver in the manifest, for the broadcasts PushRepeater sends.
 */
public class SupportPushReceiver extends BaseSupportPushReceiver<Object> {

    @Override
    public void onRegisterResult(Context context, int resultCode, String token) {
        PushLog.info("SupportPushReceiver onRegisterResult code = " + resultCode + " token = " + token);
    }
}
