/*
 * Process-wide enum singleton that caches DeviceInfo and AppInfo in memory, backed by
 * PushInfoStore. The getters load from the store on first access. The save methods update the
 * cached object first and then persist it. The active flag is a static shared by all callers,
 * separate from the cached data. GameInfo is not cached and goes straight to the store.
 */
package com.tortatix.push;

import android.content.Context;

import com.tortatix.push.bean.AppInfo;
import com.tortatix.push.bean.DeviceInfo;
import com.tortatix.push.bean.GameInfo;
import com.tortatix.push.util.DebugLog;
import com.tortatix.push.request.PushInfoStore;

/**
 * 推送Session,保存设备、应用信息和推送激活状态
 */
public enum PushSession
{
    INSTANCE;

    /**
     * Volatile, so a value written by setActive on one thread is seen by isActive on others. It
     * stays false until setActive is called.
     */
    private static volatile boolean active = false;
    protected DeviceInfo deviceInfo;
    protected AppInfo appInfo;

    public static PushSession getInstance()
    {
        return INSTANCE;
    }

    public static boolean isActive()
    {
        DebugLog.info(" isPushActive = " + active);
        return active;
    }

    public static void setActive(boolean isActive)
    {
        DebugLog.info(" setIsActive = " + isActive);
        active = isActive;
    }

    public DeviceInfo getDeviceInfo(Context context)
    {
        // Context is checked on every call, even when deviceInfo is already cached.
        if (context == null) throw new IllegalArgumentException("getDeviceInfo's context is null");
        if (deviceInfo == null)
        {
            // If the store returns null, the field stays null and the next call tries the load
            // again.
            deviceInfo = PushInfoStore.getInstance().loadDeviceInfo(context);
        }
        return deviceInfo;
    }

    /**
     * 保存设备信息到内存和本地存储
     *
     * @param context
     * @param deviceId
     *            设备ID
     * @param deviceName
     *            设备名称
     * @param sysVersion
     *            系统版本
     * @param resolution
     *            分辨率
     */
    public void saveDeviceInfo(Context context, String deviceId,
            String deviceName, String sysVersion, String resolution)
    {
        // When nothing is cached, a new DeviceInfo is created without reading the stored one
        // first.
        if (deviceInfo == null)
        {
            deviceInfo = new DeviceInfo();
        }

        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setSysVersion(sysVersion);
        deviceInfo.setResolution(resolution);

        // The in-memory copy is updated before this write, so it changes even if persisting fails.
        // Context is not null-checked here.
        PushInfoStore.getInstance().saveDeviceInfo(context, deviceInfo);

    }

    /**
     * 保存应用信息到内存和本地存储
     *
     * @param context
     */
    public void saveAppInfo(Context context, String appClientId,
            String appClientSecret, String packageName)
    {
        // 缓存到内存
        if (appInfo == null)
        {
            // Same pattern as saveDeviceInfo: create when empty, set the three fields, then
            // persist.
            appInfo = new AppInfo();
        }

        appInfo.setAppClientId(appClientId);
        appInfo.setAppClientSecret(appClientSecret);
        appInfo.setPackageName(packageName);
        // 缓存到磁盘
        PushInfoStore.getInstance().saveAppInfo(context, appInfo);

    }

    /**
     * 返回应用信息，未缓存时从本地存储读取，读取失败时可能为null
     *
     * @param context
     */
    public AppInfo getAppInfo(Context context)
    {        
        // The boolean result is ignored; the field is returned as is, so it is null when context
        // is null, loading throws ClassCastException, or the store has nothing.
        checkAppInfo(context);

        return appInfo;
    }

    /**
     * 保存用户、角色、服务器信息到本地，用于推送重连。
     *
     * @param context
     */
    public boolean saveGameInfo(Context context, GameInfo gamePushInfo)
    {
        // Passes through to the store without touching any cached field.
        return PushInfoStore.getInstance().saveGameInfo(context, gamePushInfo);
    }
        /**
         * Returns true only if appInfo is non-null afterwards. A null context returns false even
         * when appInfo is already cached. A ClassCastException from loadAppInfo leaves appInfo
         * null and returns false.
         */
        public boolean checkAppInfo(Context context){
        if (context == null){
            DebugLog.warn( "check app info,context is null");
            return false;
        }
        try{
                    // 开启推送前检查应用信息
            if (appInfo == null)
            {
                appInfo = PushInfoStore.getInstance().loadAppInfo(context);
            }
        }catch(ClassCastException e){
            e.printStackTrace();
            return false;
        }
        return appInfo !=null;
    }
    
    

    public interface StatusListener
    {
        public void onStatusError(int status);

        public void onStatusChanged();
    }

    public interface StartListener
    {
        public void onStart();

        public void onStartFailure(int errCode);
    }

    public interface StopListener
    {
        public void onStop();

        public void onStopFailure(int errCode);
    }

    public interface RefreshListener
    {
        public void onRefresh();

        public void onRefreshFailure(int errCode);
    }

    public interface ResultListener
    {
        public void onFailure(int errCode);

        public void onSuccess(String result, String arg);
    }

}
