package com.tortatix.push.receiver;

import android.content.Context;

import com.tortatix.push.base.BaseSupportPushReceiver;
import com.tortatix.push.base.manifest.PushLog;

/**
 * 推送库在清单中声明的分发接收器，接收PushRepeater发出的广播
 */
public class SupportPushReceiver extends BaseSupportPushReceiver<Object> {

    @Override
    public void onRegisterResult(Context context, int resultCode, String token) {
        PushLog.info("SupportPushReceiver onRegisterResult code = " + resultCode + " token = " + token);
    }
}
