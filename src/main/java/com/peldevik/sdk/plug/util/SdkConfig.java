/*
 * Keeps the customer URL and switch type in a private preferences file; InitTask writes them after
 * a good init, and readers get the defaults before that.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug's kept switch config: the customer page URL and the switch type.
 */
public class SdkConfig {
    private static final String PREFS = "cmge_plug_sdk";
    private static final String KEY_CUSTOMER_URL = "customerUrl";
    private static final String KEY_TYPE = "type";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setCustomerUrl(Context context, String url) {
        // apply writes in the background, but a read right after already sees the new value in
        // memory.
        prefs(context).edit().putString(KEY_CUSTOMER_URL, url).apply();
    }

    public static String getCustomerUrl(Context context) {
        return prefs(context).getString(KEY_CUSTOMER_URL, "");
    }

    public static void setType(Context context, int type) {
        prefs(context).edit().putInt(KEY_TYPE, type).apply();
    }

    /** The voice switch is on when the kept type is 1. */
    public static boolean getYYVoiceSwitch(Context context) {
        // With no type stored, 0 is read and the switch is off.
        return prefs(context).getInt(KEY_TYPE, 0) == 1;
    }
}
