/*
 * Reopens the game's login popup when a broadcast arrives whose action equals
 * com.gd.session.action, ignoring case; other actions do nothing.
 */
package com.brimemex.sldsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import shell.jni.C2Java;

public class GameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
            C2Java.popupLogin(0);
        }

    }
}
