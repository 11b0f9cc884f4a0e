/*
 * Runs the fatigue check for one logged-in role. init stores app settings and reports an init
 * event, beforeRoleLogin and afterRoleLogin run server checks, and a heartbeat timer re-checks at
 * intervals. The fields hold shared state: mFatigueManageBaseInfo keeps the latest server result,
 * mIsHasLogin and mIsTimerOpen hold back late callbacks, and mHandler with mRunnable keep the
 * schedule. Every other entry point returns early until init has run. Each task receives the
 * context cast to Activity, so a non-Activity context throws ClassCastException.
 */
package com.brimemex.fatigue.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.fatigue.callback.ITaskCallback;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.fatigue.task.HeartTask;
import com.brimemex.fatigue.task.PreLoginTask;
import com.brimemex.fatigue.task.RoleLoginTask;

public class FatiguePlatform {
    private static final String TAG = FatiguePlatform.class.getSimpleName();

    private static final int VERSION = 2;
    /**
     * Milliseconds per minute. Multiplied by mPeriod, the default of 5 gives 5 * 60000 = 300000 ms
     * between heartbeats.
     */
    private final static long RATE = 1000 * 60; //分钟
    private static final String SDK_VERSION = "1.2.0";
    private static final int INTERVAL = 5;   //默认心跳周期（分钟）


    /**
     * 是否调用初始化方法
     */
    private boolean mIsHasInit = false;
    /**
     * Set while a role is logged in. The login callbacks check it, so a result that arrives after
     * afterRoleLogout is not passed on.
     */
    private boolean mIsHasLogin = false;
    /**
     * True only after a login check returned continueGame; onStart and onStop act on the heartbeat
     * only then.
     */
    private boolean mIsInGame = false;
    /**
     * Set by startHeart and cleared by stopHeart. The heartbeat callbacks check it, so responses
     * that arrive after a stop are not forwarded.
     */
    private boolean mIsTimerOpen = false;
    /**
     * 网络请求失败后，是否调用弹出提示
     */
    private boolean mIsHasToast = true;
    /**
     * 游戏初始化参数
     */
    private int mAppId = -1;
    private String mAppKey = "";
    private String mAppVersion = "";
    private int mChannelId = -1;

    private String mUserId = "";
    private int mServerId = -1;
    private String mRoleId = "";

    private IFatigueCheckCallback mIFatigueCheckCallback = null;
    private FatigueManageBaseInfo mFatigueManageBaseInfo = null;
    private int mPeriod = INTERVAL;
    private Context mContext;

    private HeartTask mHeartTask = null;
    private Handler mHandler;
    private Runnable mRunnable = null;

    /**
     * Before init this returns a new empty object rather than the shared one, so this path never
     * yields null.
     */
    public FatigueManageBaseInfo getFatigueManageBaseInfo() {
        if (!mIsHasInit) {
            Log.d(TAG, "未调用初始化接口!");
            return new FatigueManageBaseInfo();
        }
        return mFatigueManageBaseInfo;
    }

    public void init(Context context, String appVersion, int appId, String appKey, int channelId, boolean isHasToast,
                     IFatigueCheckCallback iFatigueCheckCallback) {
        mIFatigueCheckCallback = iFatigueCheckCallback;
        mAppId = appId;
        mAppKey = appKey;
        mAppVersion = appVersion;
        mChannelId = channelId;
        mIsHasToast = isHasToast;

        // Missing ids are only logged; init still goes on and marks the platform as initialised.
        if (-1 == mAppId || TextUtils.isEmpty(mAppKey) || -1 == mChannelId) {
            Log.d(TAG, "mAppId、mAppKey or mChannelId cannot be null!");
        }
        FatigueDfgaApi.INSTANCE.init(context, appId, channelId);
        FatigueDfgaApi.INSTANCE.uploadInitEvent(context);
        mIsHasInit = true;
        mFatigueManageBaseInfo = new FatigueManageBaseInfo();
        mFatigueManageBaseInfo.setAppId((long) mAppId);
    }

    /**
     * 强制实名切入点（登录前）
     *
     * @param iPreLoginCallback 当前用户结果
     */
    public void beforeRoleLogin(final Context context, String userId, final IPreLoginCallback iPreLoginCallback) {
        if (!mIsHasInit) {
            Log.d(TAG, "未调用初始化接口!");
            return;
        }
        mFatigueManageBaseInfo.setUserId(userId);
        PreLoginTask.newTask((Activity) context, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey, mChannelId,
                userId, new IPreLoginCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueManageBaseInfo result) {
                        // A null result keeps the previous info, and the caller's callback
                        // receives the stored object either way.
                        if (null != result) {
                            mFatigueManageBaseInfo = result;
                        }
                        iPreLoginCallback.getFatigueManageBaseInfo(mFatigueManageBaseInfo);
                    }
                }).execute();
    }

    /**
     * 玩家登陆时上传请求
     */
    public void afterRoleLogin(final Context context, final String userId, final int serverId, final String roleId,
                               final IRoleCheckCallback iRoleCheckCallback) {
        if (!mIsHasInit) {
            Log.d(TAG, "未调用初始化接口!");
            return;
        }
        // A second login first logs out the previous role, which stops its heartbeat and reports
        // its logout before the new fields are set.
        if (mIsHasLogin) {
            afterRoleLogout();
        }
        mIsHasLogin = true;
        mContext = context;
        mUserId = userId;
        mServerId = serverId;
        mRoleId = roleId;
        mFatigueManageBaseInfo.setUserId(userId);
        RoleLoginTask.newTask((Activity) context, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey, mChannelId,
                userId, mServerId, mRoleId, mIsHasToast, new ITaskCallback() {

                    @Override
                    public void continueGame(FatigueManageBaseInfo result, boolean timerClose) {
                        if (null != result) {
                            mFatigueManageBaseInfo = result;
                        }
                        if (mIsHasLogin) { //没有人为触发当前任务，要继续执行之后操作
                            mIsInGame = true;
                            // Takes the server's heartbeat interval in minutes. The runnable reads
                            // mPeriod again each time it reschedules.
                            mPeriod = mFatigueManageBaseInfo.getHeartbeatInterval();
                            iRoleCheckCallback.continueGame();
                            if (!timerClose) {
                                startHeart();
                            }
                        }
                    }

                    @Override
                    public void fobidGame(FatigueManageBaseInfo result, boolean timerClose) {
                        if (null != result) {
                            mFatigueManageBaseInfo = result;
                        }
                        if (mIsHasLogin) {  //没有人为触发当前任务，要继续执行之后操作
                            iRoleCheckCallback.fobidGame();
                            // Unlike continueGame, this path leaves mIsInGame false, so onStart
                            // and onStop will not touch a heartbeat started here.
                            if (!timerClose) {
                                startHeart();
                            }
                        }
                    }
                }).execute();

        FatigueDfgaApi.INSTANCE.uploadRoleLoginEvent(context, userId, serverId, roleId);
    }

    /**
     * 角色登出时，停止心跳并上报
     */
    public void afterRoleLogout() {
        mIsHasLogin = false;
        mIsInGame = false;
        stopHeart();
        FatigueDfgaApi.INSTANCE.uploadRoleLogoutEvent(mContext, mUserId, mServerId, mRoleId);
    }

    /**
     * 开始心跳
     */
    private void startHeart() {
        mIsTimerOpen = true;
        // The task is built once per heartbeat run with the current user, server and role.
        // stopHeart clears it so the next start uses fresh values.
        if (null == mHeartTask) {
            mHeartTask = HeartTask.newTask((Activity) mContext, mAppVersion, SDK_VERSION, VERSION, mAppId, mAppKey,
                    mChannelId, mUserId, mServerId, mRoleId, mIsHasToast, new ITaskCallback() {

                        @Override
                        public void continueGame(FatigueManageBaseInfo result, boolean timerClose) {

                            if (null != result) {
                                mFatigueManageBaseInfo = result;
                            }
                            // Results are forwarded only while the timer is open and a check
                            // callback was given at init.
                            if (mIsTimerOpen && null != mIFatigueCheckCallback) {
                                mPeriod = mFatigueManageBaseInfo.getHeartbeatInterval();
                                mIFatigueCheckCallback.continueGame(result);
                            }
                            // The server can switch the heartbeat off in any response, which stops
                            // the timer after this one.
                            if (timerClose) {
                                stopHeart();
                            }

                        }

                        @Override
                        public void fobidGame(FatigueManageBaseInfo result, boolean timerClose) {
                            if (null != result) {
                                mFatigueManageBaseInfo = result;
                            }
                            if (mIsTimerOpen && null != mIFatigueCheckCallback) {
                                mIFatigueCheckCallback.fobidGame(result);
                            }
                            if (timerClose) {
                                stopHeart();
                            }
                        }
                    });
        }
        if (null == mHandler) {
            // new Handler() binds to the calling thread's Looper, so the first startHeart must run
            // on a thread that has one, such as the main thread.
            mHandler = new Handler();
        }
        // A runnable is created only when none exists, so repeated startHeart calls add neither a
        // second timer nor a second open event.
        if (null == mRunnable) {
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "心跳一次，上报服务器，" + mPeriod + "分钟后再次心跳！");
                    if (mHeartTask != null) {
                        mHeartTask.execute();
                    }
                    // Reschedules itself with the current mPeriod, so an interval changed by the
                    // server takes effect from the next heartbeat.
                    mHandler.postDelayed(this, mPeriod * RATE);
                }
            };
            // The first check runs one full period after the start, not immediately.
            mHandler.postDelayed(mRunnable, mPeriod * RATE);
            //dfga 上报
            FatigueDfgaApi.INSTANCE.uploadTimerOpenEvent(mContext, mUserId, mServerId, mRoleId, mPeriod);
        }
    }

    /**
     * 停止心跳
     */
    private void stopHeart() {
        mIsTimerOpen = false;
        mHeartTask = null;
        // Close is reported only when a scheduled runnable was actually removed, which matches the
        // single open event.
        if (null != mHandler && null != mRunnable) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            //dfga 上报
            FatigueDfgaApi.INSTANCE.uploadTimerCloseEvent(mContext, mUserId, mServerId, mRoleId, mPeriod);
        }
    }

    public void onStart() {
        if (mIsInGame) {
            startHeart();
        }
    }

    public void onStop() {
        if (mIsInGame) {
            stopHeart();
        }
    }
}
