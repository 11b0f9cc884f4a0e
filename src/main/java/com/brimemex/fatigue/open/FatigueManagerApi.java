/*
 * A single enum instance is the public entry point of the fatigue feature: it owns one
 * FatiguePlatform and a Handler on the main looper. Every call except getFatigueManageBaseInfo is
 * posted to the main thread and returns at once, so the platform's work runs later, on the main
 * thread, in the order the calls were made. getFatigueManageBaseInfo instead reads from the
 * platform directly on the caller's thread.
 */
package com.brimemex.fatigue.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.core.FatiguePlatform;

/****
 *
 * 对外接口定义
 *
 */
public enum  FatigueManagerApi {
    /**
     * The enum constant makes the instance created once, lazily and thread-safely, on first access
     * to FatigueManagerApi.
     */
    INSTANCE;

    private FatiguePlatform mFatiguePlatform;
    private Handler mHandler;

    /**
     * Looper.getMainLooper() is used instead of the current thread's looper, so the first access
     * can come from any thread, even one without a looper.
     */
    FatigueManagerApi() {
        mFatiguePlatform = new FatiguePlatform();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /****
     * 初始化接口
     * @param context
     * @param appVersion
     * @param gameId
     * @param secretKey 密钥
     * @param channelId
     * @param fatigueCheckCallback
     */
    public void init(final Context context, final String appVersion, final int gameId,
                     final String secretKey, final int channelId, final IFatigueCheckCallback fatigueCheckCallback) {
        // The arguments are final so the Runnable can capture them; they are passed through
        // unchanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without the isHasToast argument, toast prompts are turned on.
                mFatiguePlatform.init(context, appVersion, gameId, secretKey, channelId, true, fatigueCheckCallback);
            }
        });
    }

    /****
     * 初始化接口
     * @param context
     * @param appVersion
     * @param gameId
     * @param secretKey 密钥
     * @param channelId
     * @param isHasToast true表示有toast弹框提示，false表示无toast弹框提示
     * @param fatigueCheckCallback
     */
    public void init(final Context context, final String appVersion, final int gameId,
                     final String secretKey, final int channelId, final boolean isHasToast, final IFatigueCheckCallback fatigueCheckCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFatiguePlatform.init(context, appVersion, gameId, secretKey, channelId, isHasToast, fatigueCheckCallback);
            }
        });
    }

    /****
     * 开启游戏，角色登录之前调用
     * @param context
     * @param platformUserId
     * @param iPreLoginCallback
     */
    public void beforeRoleLogin(final Context context, final String platformUserId,
                                final IPreLoginCallback iPreLoginCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFatiguePlatform.beforeRoleLogin(context, platformUserId, iPreLoginCallback);
            }
        });
    }

    /***
     * 获取健康信息
     * @return
     */
    public FatigueManageBaseInfo getFatigueManageBaseInfo() {
        // Because this call is not posted, a call made right after beforeRoleLogin or
        // afterRoleLogin may read the record before those posted calls have run.
        return mFatiguePlatform.getFatigueManageBaseInfo();
    }

    /****
     * 开启游戏，角色登录成功后调用
     * @param context
     * @param accountId
     * @param serverId
     * @param roleId
     */
    public void afterRoleLogin(final Context context, final String accountId, final int serverId, final String roleId,
                               final IRoleCheckCallback iRoleLoginCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFatiguePlatform.afterRoleLogin(context, accountId, serverId, roleId, iRoleLoginCallback);
            }
        });
    }

    /***
     * 游戏退出，角色登出之后调用
     */
    public void afterRoleLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted like the others, so it runs after any login call queued earlier.
                mFatiguePlatform.afterRoleLogout();
            }
        });
    }

    /****
     * 游戏启动
     */
    public void onStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFatiguePlatform.onStart();
            }
        });
    }

    /****
     * 游戏退出
     */
    public void onStop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFatiguePlatform.onStop();
            }
        });
    }

}
