/*
 * A Handler bound to the main looper, so its messages run on the main thread.
 */
package com.peldevik.sdk.plug;

import android.os.Handler;
import android.os.Looper;

/**
 * The plug manager's handler, on the main thread.
 */
class PlugHandler extends Handler {

    PlugHandler(CmgePlugManager manager) {
        super(Looper.getMainLooper());
    }
}
