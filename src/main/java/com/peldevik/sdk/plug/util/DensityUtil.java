/*
 * Converts dp to pixels by the screen density, rounding to nearest: 3 dp at density 1.5 gives 4.5
 * + 0.5, so 5.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels on this screen. */
    public static int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
