/*
 * Stores the current wall-clock time in milliseconds under Constants.PREFERENCE_DATA in the
 * private Constants.PREFERENCE_SETTINGS preferences, through one eagerly built shared instance.
 */
package com.tortatix.push.util;

import android.content.Context;

import com.tortatix.push.Constants;

/**
 * Keeps the time of the last answer from the push server.
 */
public final class SyncStore {
    private static final SyncStore instance = new SyncStore();

    private SyncStore() {
    }

    public static SyncStore getInstance() {
        return instance;
    }

    /**
     * apply() writes in the background and reports no failure to the caller.
     */
    public void markSynced(Context context) {
        context.getSharedPreferences(Constants.PREFERENCE_SETTINGS, Context.MODE_PRIVATE).edit()
                .putLong(Constants.PREFERENCE_DATA, System.currentTimeMillis()).apply();
    }
}
