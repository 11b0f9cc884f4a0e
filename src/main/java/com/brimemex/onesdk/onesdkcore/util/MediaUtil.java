/*
 * Reads the CHANNEL_SUB meta-data entry of the application from the package manager and returns it
 * as text, or "" when it is missing.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The media (sub-channel) the package was built for: the CHANNEL_SUB meta-data of the application.
 */
public final class MediaUtil {
    private MediaUtil() {
    }

    /** The media id, "" when the manifest names none. */
    public static String getMediaId(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data; toString covers values
            // the manifest stores as numbers.
            Object value = metaData == null ? null : metaData.get("CHANNEL_SUB");
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
