/*
 * Persists one device identifier string under a single fixed key in the private push_sp
 * preferences file.
 */
package com.tortatix.push.uniqueid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储设备唯一标志
 */
public class UniqueIdStore {
    private static final String KEY_UNIQUE_ID = "unique_id_key";
    private static final String STORE_FILE = "push_sp";

    public static void saveUniqueId(Context context, String uniqueId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value for a following getUniqueId.
        sharedPreferences.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
    }

    public static String getUniqueId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet.
        return sharedPreferences.getString(KEY_UNIQUE_ID, "");
    }

}
