/*
 * Shows a short toast with the given text; Toast needs a calling thread that has a Looper, such as
 * the main thread.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the OneSDK's short messages to the player.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void makeToastOneSDK(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
