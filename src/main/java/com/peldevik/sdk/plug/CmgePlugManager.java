/*
 * Lazily created singleton that the host app calls to start plugin setup and to show or hide the
 * customer-service entry point. init keeps the Application and hands the setup work, with its
 * callback, to an InitTask on a new thread. showKf either places the shared FloatingKfButton
 * overlay at a given position or opens SlyxServicerActivity directly. hideKf removes that overlay.
 * Both overlay methods pass an Activity's base context instead of the Activity, so the one button
 * instance is built and removed through the same kind of context.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.peldevik.sdk.plug.ui.FloatingKfButton;
import com.peldevik.sdk.plug.util.SdkConfig;

public class CmgePlugManager {
    private static CmgePlugManager instance;
    Application application;
    private Handler handler = new PlugHandler(this);

    private CmgePlugManager() {

    }

    /**
     * Synchronized so that concurrent first calls cannot build two managers; every later call
     * returns the same object.
     */
    public synchronized static CmgePlugManager getInstance() {
        if (instance == null) {
            instance = new CmgePlugManager();
        }
        return instance;
    }
    
    public void closeService(){}
    
    private static void initDt(Context context) {
        long firstInstallTime;
        PackageManager packageManager = context.getPackageManager();
        try {
            firstInstallTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstInstallTime = 0;
        }

        if(firstInstallTime < 0) {
        }
        else if(firstInstallTime == 0) {
        }
        else {
        }
    }
    
    public boolean getYYVoiceSwitch(Context context)
    {
    	return SdkConfig.getYYVoiceSwitch(context);
    }
    
    public void hideKf(Context context) {
        Context targetCtx = context;
        // An Activity is swapped for its base context, so the singleton button does not keep the
        // Activity itself as its context.
        if (context instanceof Activity) {
            targetCtx = ((Activity) context).getBaseContext();
        }
        FloatingKfButton.getInstance(targetCtx).hide(targetCtx);
    }

    public void init(Application application, String projectId, CmgeInitResultIml resultCallback) {
        // A null Application only logs and returns; no InitTask starts and resultCallback is not
        // invoked here.
        if (application == null) {
        	Log.e("plug_lib", "-->appliction arg is null");
        	return;
        }
        else {
            this.application = application;
            // Setup runs off the calling thread, so init returns before it finishes;
            // resultCallback is handed to InitTask.
            new Thread(new InitTask(this, application, projectId, resultCallback)).start();
        }
    }

    public void openServicer(){}
    
    public void showKf(Context context, int x, int y, UserRoleInfo roleInfo, String parentId, String gameName, String channelName) {
        Context targetCtx = context;
        if (context instanceof Activity) {
            targetCtx = ((Activity) context).getBaseContext();
        }
        FloatingKfButton.getInstance(targetCtx).show(targetCtx, x, y, roleInfo, parentId, gameName, channelName);
    }
    
    /**
     * 显示客服
     */
    public void showKf(Context context, UserRoleInfo roleInfo, String parentId, String gameName, String channelName) {
        // This overload skips the overlay and opens the service screen at once, subject to the
        // role and network checks in SlyxServicerActivity.start.
        SlyxServicerActivity.start(context, roleInfo, parentId, gameName, channelName);
    }
}
