/*
 * Stand-in for the Xiaomi push SDK's Logger: keeps the app's logger, which MiPushClient writes to.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
