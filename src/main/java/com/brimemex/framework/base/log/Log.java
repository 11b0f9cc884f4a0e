package com.brimemex.framework.base.log;

/**
 * Debug log of the framework: writes only while debug logging is on for the "brimemex" tag
 * (adb shell setprop log.tag.brimemex DEBUG).
 */
public final class Log {
    private static final String DEBUG_TAG = "brimemex";
    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    public static boolean isDebug() {
        return android.util.Log.isLoggable(DEBUG_TAG, android.util.Log.DEBUG);
    }

    public static Log getLog(String tag) {
        return new Log(tag);
    }

    public void d(String msg) {
        if (isDebug()) {
            android.util.Log.d(tag, msg);
        }
    }
}
