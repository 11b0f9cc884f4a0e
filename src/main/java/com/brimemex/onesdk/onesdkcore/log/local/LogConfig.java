package com.brimemex.onesdk.onesdkcore.log.local;

import android.content.Context;
import android.os.Build;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;

/**
 * The local log's settings and the header that opens each log file.
 */
public final class LogConfig {
    private static final boolean ENABLED = true;

    private LogConfig() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    /** Names the app, its version and the device the log was written on. */
    public static String getFileHeader(Context context) {
        return "appId=" + OneSDKCore.getInstance().getAppId() + " package=" + context.getPackageName()
                + " version=" + PackageUtil.getVersionName(context) + "(" + PackageUtil.getVersionCode(context)
                + ") device=" + Build.MANUFACTURER + " " + Build.MODEL + " android=" + Build.VERSION.RELEASE;
    }
}
