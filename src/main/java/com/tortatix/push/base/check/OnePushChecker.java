/*
 * Manifest check step that fills in the required permission, activity and receiver inside getTag
 * and labels itself "OnePush".
 */
package com.tortatix.push.base.check;

import android.content.Context;

public class OnePushChecker extends ManifestChecker{

    @Override
    protected String getTag(Context context) {
        // The permission name is built from the app's package; for example, com.example.app gives
        // com.example.app.permission.PW_PUSH_PROCESS_MSG.
        permissions.add("{$packageName}.permission.PW_PUSH_PROCESS_MSG".replace("{$packageName}",
                context.getPackageName()));

        activities.add("com.tortatix.permission.newapi.PermissionSupportActivity");
        receivers.add("com.tortatix.push.receiver.SupportPushReceiver");
        return "OnePush";
    }


}
