/*
 * Sends and reads the intents that carry push data from PushRepeater to BaseSupportPushReceiver,
 * with the payload stored under one shared extra key.
 */
package com.tortatix.push.base;

import android.content.Context;
import android.content.Intent;

import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.manifest.PushLog;

import java.io.Serializable;

 class PushBroadcaster {

     static void sendPushData(Context context, String action, Serializable data) {
        // The broadcast is limited to the app's own package and to receivers holding the
        // package-prefixed permission, and FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the app
        // even while it is stopped.
        String broadcastPermission = context.getPackageName() + ".permission.PW_PUSH_PROCESS_MSG";
        Intent intent = new Intent(action);
        intent.putExtra("tortatix_push_data", data);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent, broadcastPermission);
        PushLog.debug("Dispatcher sendPushData() intent == " + intent.toString());
    }

    static PushCommand getPushData(Intent intent) {
        return (PushCommand) intent.getSerializableExtra("tortatix_push_data");
    }

}
