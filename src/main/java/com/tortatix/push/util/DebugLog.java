/*
 * Writes each message to the Android log at the level its method names, from verbose through
 * error, always under Constants.LOG_TAG.
 */
package com.tortatix.push.util;

import android.util.Log;

import com.tortatix.push.Constants;

/**
 * The push library's log, under {@link Constants#LOG_TAG}. PushLog extends it under another name.
 */
public class DebugLog {

    public static void verbose(String msg) {
        Log.v(Constants.LOG_TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(Constants.LOG_TAG, msg);
    }

    public static void info(String msg) {
        Log.i(Constants.LOG_TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(Constants.LOG_TAG, msg);
    }

    public static void error(String msg) {
        Log.e(Constants.LOG_TAG, msg);
    }
}
