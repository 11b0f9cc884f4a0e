package com.brimemex.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id: a random UUID made on first use and kept in the app's preferences.
 */
public class DeviceUtils {
    private static final String PREFS = "brimemex_device";
    private static final String KEY_UUID = "uuid";

    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
