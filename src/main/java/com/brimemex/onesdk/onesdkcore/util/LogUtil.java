/*
 * Sends a debug message to the framework log kept for the given tag.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.brimemex.framework.base.log.Log;

/**
 * The OneSDK's debug log, through the framework log.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.getLog(tag).d(msg);
    }
}
