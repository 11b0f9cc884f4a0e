/*
 * Public game-facing analytics entry point that turns role lifecycle and resource update steps
 * into DFGA events under the game task id. Each tracking method checks its required argument on
 * the caller's thread, then posts the map building and upload to the main looper, so those calls
 * reach DFGA on the main thread from any thread. Role creation is deduplicated per user, role and
 * zone: in memory, and also in the OneSDK preferences file when a game activity existed at
 * construction. Role create chains into role login, and role login and login failure also send a
 * game login report with a formatted address.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKManager;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.AddressValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * OneSDK日志记录/收集（DFGA）
 **/
public final class OneSDKAnalyticsAPI implements IProguard {

    /**
     * Each constant's key is the DFGA event name sent for that step; BEGIN and SUCCESS send only
     * the url, while ERROR adds the error fields and also triggers an update error report.
     */
    public enum TortatixGameGetServerListEventStatus implements IProguard {
        BEGIN("gameGetServerListBegin"),
        SUCCESS("gameGetServerListSuccess"),
        ERROR("gameGetServerListError");

        TortatixGameGetServerListEventStatus(String key) {
            this.key = key;
        }

        private String key;
    }

    public enum TortatixGameResReqEventStatus implements IProguard {
        BEGIN("gameResReqBegin"),
        SUCCESS("gameResReqSuccess"),
        ERROR("gameResReqError");

        TortatixGameResReqEventStatus(String key) {
            this.key = key;
        }

        private String key;
    }

    public enum TortatixGameUpdateAssetEventStatus implements IProguard {
        BEGIN("gameUpdateAssetBegin"),
        SUCCESS("gameUpdateAssetSuccess"),
        ERROR("gameUpdateAssetError");

        TortatixGameUpdateAssetEventStatus(String key) {
            this.key = key;
        }

        private String key;
    }

    /**
     * Decryption steps carry no url: only ERROR adds errorMsg, and no separate error report is
     * sent.
     */
    public enum TortatixGameResDecEventStatus implements IProguard {
        BEGIN("gameResDecBegin"),
        SUCCESS("gameResDecSuccess"),
        ERROR("gameResDecError");

        TortatixGameResDecEventStatus(String key) {
            this.key = key;
        }

        private String key;
    }

    /**
     * All tracking runs on the main looper, so events are sent in the order they were posted.
     * mTrackCreateRoleKeys is touched only from these posted runnables.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Built with GAME_TASK_ID, so generic events from this class go to the game statistics stream.
     */
    private IDfgaAnalytics mDfgaAnalytics;
    /**
     * Null when no game activity existed at construction; checkCreateRoleRepeat then falls back to
     * memory-only deduplication.
     */
    private SharedPreferences mSP;

    /**
     * Keys of the form userId-roleId-zoneId already seen in this process, which spares a
     * preferences read for repeats.
     */
    private Set<String> mTrackCreateRoleKeys = new HashSet<>();

    private static class OneSDKAnalyticsHolder {
        private static OneSDKAnalyticsAPI instance = new OneSDKAnalyticsAPI();
    }

    /**
     * Runs once, from the holder class on the first getInstance, so the game activity must be set
     * in OneSDKContext before that first call; otherwise DFGA uploads are dropped and
     * deduplication stays in memory.
     */
    private OneSDKAnalyticsAPI() {
        Context ctx = OneSDKContext.getGameActivity();
        mDfgaAnalytics = new DfgaAnalytics(DfgaAnalytics.GAME_TASK_ID);
        mDfgaAnalytics.initDfgaInfo(ctx);
        if (ctx != null) {
            mSP = ctx.getSharedPreferences("OneSDK", Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取OneSDKAnalyticsAPI单例对象
     *
     * @return OneSDKAnalyticsAPI
     */
    public static OneSDKAnalyticsAPI getInstance() {
        return OneSDKAnalyticsHolder.instance;
    }

    /**
     * 获取OneSDKAnalyticsAPI单例对象
     *
     * @param ctx 上下文
     * @return OneSDKAnalyticsAPI
     * @see OneSDKAnalyticsAPI#getInstance()
     */
    @Deprecated
    public static OneSDKAnalyticsAPI getInstance(Context ctx) {
        // The context argument is ignored; the singleton keeps whatever context it captured when
        // first created.
        return getInstance();
    }

    /**
     * 日志库总入口
     *
     * @param eventId 日志事件名
     * @param params  日志附带参数(非@NonNull,允许为空!)
     */
    @Deprecated
    public void logEvent(String eventId, HashMap params){
        // The try covers only the empty-name check and the post; the upload itself runs later on
        // the main looper, outside this catch.
        try {
            tortatixTrackEvent(eventId, params);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建角色(若创建成功,则向服务器发送一条记录、且本平台将记录并封装参数)
     *
     * @param info       用户角色信息
     * @param serverIp   游戏服IP
     * @param serverPort 游戏服端口
     */
    public void trackEventRoleCreate(final OneSDKUserInfo info, final String serverIp, final String serverPort) {
        // A null info drops the call silently, with no event and no role callback.
        if (info == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A repeat returns before the role callback, the Create_role event and the chained
                // login, so a duplicate create reports nothing at all.
                if (checkCreateRoleRepeat(info)) {
                    return;
                }
                OneSDKManager.getInstance().onRoleCreate(info, null);
                Map<String, String> map = new HashMap<>(8);
                map.put("roleid", info.getRoleId());
                map.put("serverid", String.valueOf(info.getZoneId()));
                map.put("vip", info.getVip());
                map.put("level", info.getLv());
                map.put("ip", serverIp);
                map.put("port", serverPort);
                mDfgaAnalytics.logEvent("Create_role", map);

                // This posts another runnable rather than running inline, so the login event
                // follows the create event on a later looper pass, with the same ip and port.
                trackEventRoleLogin(info, serverIp, serverPort);
            }
        });
    }

    /**
     * 游戏角色成功登录游戏服务器
     *
     * @param info       用户信息
     * @param serverIp   游戏服IP
     * @param serverPort 游戏服端口
     */
    public void trackEventRoleLogin(final OneSDKUserInfo info, final String serverIp, final String serverPort) {
        if (info == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The manager is told of the login before either DFGA report is sent.
                OneSDKManager.getInstance().onRoleLogin(info, null);
                Map<String, String> map = new HashMap<>(8);
                map.put("roleid", info.getRoleId());
                map.put("serverid", String.valueOf(info.getZoneId()));
                map.put("vip", info.getVip());
                map.put("level", info.getLv());
                map.put("ip", serverIp);
                map.put("port", serverPort);
                mDfgaAnalytics.logEvent("roleLoginSDK", map);

                // Besides the event, the login goes to DFGA's game login channel under
                // GAME_TASK_ID, with the address built by getIPAndPort.
                mDfgaAnalytics.uploadGameLoginCorrect(getIPAndPort(serverIp, serverPort));
            }
        });
    }

    /**
     * 游戏角色登录游戏服务器失败
     *
     * @param info       用户角色信息
     * @param serverIp   游戏服务器IP
     * @param serverPort 游戏服务器端口
     * @param errorCode  错误代码
     * @param errorInfo  错误信息
     */
    public void trackEventRoleLoginError(final OneSDKUserInfo info, final String serverIp, final String serverPort, final String errorCode, final String errorInfo) {
        if (info == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>(8);
                map.put("roleid", info.getRoleId());
                map.put("serverid", String.valueOf(info.getZoneId()));
                map.put("vip", info.getVip());
                map.put("level", info.getLv());
                map.put("ip", serverIp);
                map.put("port", serverPort);
                mDfgaAnalytics.logEvent("roleLoginErrorSDK", map);

                // The failure report uses the same address format as a successful login, plus the
                // caller's error code and text; this path makes no role callback to the manager.
                mDfgaAnalytics.uploadGameLoginError(getIPAndPort(serverIp, serverPort), errorCode, errorInfo);
            }
        });
    }

    /**
     * 游戏角色成功登出游戏服务器
     *
     * @param info 用户角色信息
     */
    public void trackEventRoleLogout(final OneSDKUserInfo info) {
        if (info == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OneSDKManager.getInstance().onRoleLogout(info, null);

                // Logout and update maps carry no ip or port, only role id, zone, vip and level.
                Map<String, String> map = new HashMap<>(6);
                map.put("roleid", info.getRoleId());
                map.put("serverid", String.valueOf(info.getZoneId()));
                map.put("vip", info.getVip());
                map.put("level", info.getLv());
                mDfgaAnalytics.logEvent("roleLogoutSDK", map);
            }
        });

    }

    /**
     * 游戏角色信息更新
     *
     * @param info 用户角色信息
     */
    public void trackEventRoleUpdate(final OneSDKUserInfo info) {
        if (info == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OneSDKManager.getInstance().onRoleUpdate(info, null);
                Map<String, String> map = new HashMap<>(6);
                map.put("roleid", info.getRoleId());
                map.put("serverid", String.valueOf(info.getZoneId()));
                map.put("vip", info.getVip());
                map.put("level", info.getLv());
                mDfgaAnalytics.logEvent("roleUpdateSDK", map);
            }
        });

    }

    /**
     * 用户成功登录游戏服务器日志上报<br/>
     * 注意：开发者无需特殊调用，用于SDK自动上报继而统计分析
     *
     * @param url 游戏服务器URL
     */
    @Deprecated
    public void uploadGameLoginCorrect(String url) {
        // Forwards without posting, so unlike the track methods this runs on the caller's thread;
        // an empty url becomes NULL inside DfgaAnalytics.
        mDfgaAnalytics.uploadGameLoginCorrect(url);
    }

    /**
     * 用户登录游戏服务器失败日志上报<br/>
     * 注意：开发者无需特殊调用，用于SDK自动上报继而统计分析
     *
     * @param url       游戏服务器url
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    @Deprecated
    public void uploadGameLoginError(String url, String errorCode, String errorMsg) {
        mDfgaAnalytics.uploadGameLoginError(url, errorCode, errorMsg);
    }

    /**
     * 客户端向游戏服务器请求服务器列表
     *
     * @param status    事件状态
     * @param url       游戏服务器url
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void tortatixGameGetServerListEvent(final TortatixGameGetServerListEventStatus status, final String url, final String errorCode, final String errorMsg) {
        if (status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only ERROR adds the error fields; BEGIN and SUCCESS events carry just the url,
                // which may be null.
                boolean isError = status == TortatixGameGetServerListEventStatus.ERROR;

                Map<String, String> extraData = new HashMap<>(4);
                extraData.put("url", url);
                if (isError) {
                    extraData.put("errorCode", errorCode);
                    extraData.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, extraData);

                // A server list failure is also reported through DFGA's update error channel, with
                // the raw url and no NULL substitution.
                if (isError) {
                    mDfgaAnalytics.uploadGameUpdateError(url, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 更新时，客户端从版本号服务器请求资源更新
     *
     * @param status    事件状态
     * @param url       游戏服务器url
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void tortatixGameResReqEvent(final TortatixGameResReqEventStatus status, final String url, final String errorCode, final String errorMsg) {
        if (status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isError = status == TortatixGameResReqEventStatus.ERROR;

                Map<String, String> extraData = new HashMap<>(5);
                extraData.put("url", url);
                if (isError) {
                    extraData.put("errorCode", errorCode);
                    extraData.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, extraData);

                if (isError) {
                    // Resource request failures use the same update error report as server list
                    // failures.
                    mDfgaAnalytics.uploadGameUpdateError(url, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 客户端从游戏服务器更新资源
     *
     * @param status    事件状态
     * @param url       游戏服务器url
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void tortatixGameUpdateAssetEvent(final TortatixGameUpdateAssetEventStatus status, final String url, final String errorCode, final String errorMsg) {
        if (status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isError = status == TortatixGameUpdateAssetEventStatus.ERROR;

                Map<String, String> extraData = new HashMap<>(5);
                extraData.put("url", url);
                if (isError) {
                    extraData.put("errorCode", errorCode);
                    extraData.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, extraData);

                if (isError) {
                    mDfgaAnalytics.uploadGameUpdateError(url, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 客户端对原始资源的解密
     *
     * @param eventStatus 事件状态
     * @param errorMsg    错误信息
     */
    public void tortatixGameResDecEvent(final TortatixGameResDecEventStatus eventStatus, final String errorMsg) {
        if (eventStatus == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isError = eventStatus == TortatixGameResDecEventStatus.ERROR;
                Map<String, String> extraData = new HashMap<>(3);
                // Without an error the map stays empty here and reaches DFGA with only uid and
                // versionCode.
                if (isError) {
                    extraData.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(eventStatus.key, extraData);
            }
        });
    }

    /**
     * 游戏统计中一些无其他涉及的接口埋点跟踪事件
     *
     * @param eventId   事件id
     * @param extraData 事件数据
     */
    public void tortatixTrackEvent(final String eventId, final Map<String, String> extraData) {
        // An empty or null event id is ignored before anything is posted; extraData is used by
        // reference, so a caller's map gains uid and versionCode when the runnable runs.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDfgaAnalytics.logEvent(eventId, extraData);
            }
        });
    }

    /********************************* private **************************************/
    private boolean checkCreateRoleRepeat(OneSDKUserInfo info) {
        // Joins current user id, role id and zone id with dashes, so user u1, role r9, zone 3 give
        // u1-r9-3; the same role on another zone or account counts as new.
        String key = OneSDKManager.getInstance().getCurrentUser().getUserId() + "-" + info.getRoleId()
                + "-" + info.getZoneId();
        // The in-memory set is checked first, and every path below adds the key, so later calls
        // for the same role in this process stop here.
        if (mTrackCreateRoleKeys.contains(key)) {
            return true;
        }

        // without preferences only this session's records are checked
        if (mSP == null) {
            mTrackCreateRoleKeys.add(key);
            return false;
        }

        // A key stored by an earlier process marks the role as already reported; it is cached in
        // the set and true is returned without writing.
        if (mSP.getBoolean(key, false)) {
            mTrackCreateRoleKeys.add(key);
            return true;
        }
        mTrackCreateRoleKeys.add(key);
        // apply writes the flag asynchronously; the set already holds the key, so a repeat in this
        // process is caught before the preferences write finishes.
        mSP.edit().putBoolean(key, true).apply();
        return false;
    }

    private String getIPAndPort(String serverIp, String port) {

        return AddressValidator.getInstance().isValidIpv6(serverIp) ? "[" + serverIp + "]:" +
                port : serverIp + ":" + port;
    }

}
