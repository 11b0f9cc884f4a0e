/*
 * An activity that finishes as soon as it is created, so starting it shows nothing and returns at
 * once.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The push library's screen for runtime permissions. The push jobs ask for none, so it closes at once.
 */
public class PermissionSupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
