/*
 * Stand-in for the ColorOS (OPPO) push SDK's service base: the push service starts the app's
 * service with the message in the intent (extra "type": command, app or data), and this hands it
 * to processMessage for its kind. Showing notifications stays with the push service, so the base
 * methods do nothing more.
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent != null ? intent.getStringExtra("type") : null;
        if ("command".equals(type)) {
            processMessage(this, new CommandMessage(intent));
        } else if ("app".equals(type)) {
            processMessage(this, new AppMessage(intent));
        } else if ("data".equals(type)) {
            processMessage(this, new SptDataMessage(intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage message) {
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
