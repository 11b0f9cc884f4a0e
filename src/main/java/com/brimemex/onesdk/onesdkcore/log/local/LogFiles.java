package com.brimemex.onesdk.onesdkcore.log.local;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the local log lives: one file a day in the app's files folder.
 */
public final class LogFiles {
    private LogFiles() {
    }

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "onesdk_log");
    }

    /** Today's log file. */
    public static String getLogFilePath(Context context) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(getLogDir(context), day + ".log").getPath();
    }
}
