package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

/**
 * The game's activity, handed in by the game when it starts the OneSDK.
 */
public final class OneSDKContext {
    private static Activity gameActivity;

    private OneSDKContext() {
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }
}
