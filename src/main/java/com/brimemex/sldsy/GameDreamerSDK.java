/*
 * Adapts the GDSDK platform to the game's ThirdPartSdk interface. initSDK starts the platform and,
 * on first success, also initialises the plugin manager and asks the game to show login. login
 * then runs the platform login, and goLogin packs the returned credentials into a URL-encoded JSON
 * string that is handed to native code on the GL thread. Native code reports game events through
 * submitUserInfo, whose event 7 caches role and server details in static fields that ShowKF reads
 * later. Login state lives in GameContext's GAME_LOGIN and USER_LOGIN flags, which are always set
 * as a pair.
 */
package com.brimemex.sldsy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.peldevik.sdk.plug.CmgeInitResultIml;
import com.peldevik.sdk.plug.CmgePlugManager;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.C2Java;
import shell.jni.Java2C;
import shell.support.AppUtil;
import shell.thirdpart.ThirdPartSdk;

public class GameDreamerSDK implements ThirdPartSdk {
    /**
     * Logs are tagged with the application id from BuildConfig.
     */
    private static String TAG = BuildConfig.APPLICATION_ID;
    /**
     * The last user and server from the login callback. pay reads the user id from here for its
     * logs; before any login these are default-constructed objects.
     */
    private static User gdUser = new User();
    private static Server gdServer = new Server();

    /**
     * Role and server details cached by event 7 of submitUserInfo and read by ShowKF. Until that
     * event they stay as empty strings and zero levels.
     */
    private static String SERVER_ID = "";
    private static String SERVER_NAME = "";
    private static String ROLE_ID = "";
    private static String ROLE_NAME = "";
    private static int ROLE_LEVEL = 0;
    private static int VIP_LEVEL = 0;

    @Override
    public void initSDK(Activity activity) {
        GDSDK.gamedreamerStart(activity, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Gamedreamer init success");
                // MSG_POPUP_LOGIN is sent only on the first success. A repeated onSuccess just leaves
                // the flags set.
                if (!GameContext.SDK_INIT_SUCCESS) {
                    CmgePlugManager.getInstance().init(activity.getApplication(), "164", new CmgeInitResultIml() {
                        @Override
                        public void onInitSuccess() {
                            Log.i(TAG, "plug init success");
                        }

                        @Override
                        public void onInitFailed(String reason) {
                            Log.i(TAG, "plug init failed: " + reason);
                        }
                    });
                    GameContext.HANDLER.sendMsg(GameContext.MSG_POPUP_LOGIN);
                }
                GameContext.SDK_INIT_SUCCESS = true;
                GameContext.SDK_INIT_FAIL = false;

            }

            // onExit marks init as failed and then ends the whole process with exit code 0.
            @Override
            public void onExit() {
                Log.i(TAG, "Gamedreamer init failed");
                GameContext.SDK_INIT_FAIL = true;
                System.exit(0);
            }
        });

        // These run right after gamedreamerStart returns, without waiting for either callback, so
        // the channel id and the "cmg" key are set whether or not init succeeds. goLogin and
        // ShowKF both read CHANNEL_BI_KEY.
        GameContext.CHANNEL_ID = 2;
        // 渠道统计id设置
        GameContext.CHANNEL_BI_KEY = "cmg";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {
        // Only the lifecycle calls forwarded to GDSDK do anything; onCreate, onRestart and the
        // other hooks with empty bodies are no-ops.
        GDSDK.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GDSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        GDSDK.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        GDSDK.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GDSDK.onDestroy(activity);
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    /**
     * Returning true marks the back key as handled, so MainActivity.onKeyDown returns without
     * reaching the default Activity handling.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        GDSDK.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {

    }

    /**
     * Returning true makes MainActivity call super.onActivityResult for every result.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    @Override
    public void logout(Activity activity) {

    }

    /**
     * Sends the OneSDK user id as all three id fields, together with the role data cached by event
     * 7. The activity, itemId, zoneId and receiverName arguments are not used; GameContext.CONTEXT
     * is passed instead. Before event 7 the role fields are still empty strings and level 0.
     */
    @Override
    public void ShowKF(Activity activity, final int itemId, final int zoneId, final String receiverName) {
        String oneSdkUid = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId();
        UserRoleInfo userRoleInfo = new UserRoleInfo(oneSdkUid, oneSdkUid, oneSdkUid
                , SERVER_ID, SERVER_NAME, ROLE_NAME, ROLE_ID, String.valueOf(ROLE_LEVEL), VIP_LEVEL);
        CmgePlugManager.getInstance().showKf(GameContext.CONTEXT, userRoleInfo, "164", AppUtil.getAppName
                (GameContext.CONTEXT), GameContext.CHANNEL_BI_KEY);
    }

    @Override
    public void ShareImage(Activity activity, String title, String desc, String imageURL, byte shareType) {
    }

    /**
     * The flags mark the game as waiting for platform login, and goLogin flips them once the
     * callback delivers a user. The callback's user and server replace the cached ones before the
     * credentials are passed on.
     */
    @Override
    public void login(Activity activity, int loginType) {
        Log.i(TAG, "init gd login");
        GameContext.GAME_LOGIN = true;
        GameContext.USER_LOGIN = false;
        GDSDK.gamedreamerLogin(activity, new GamedreamerLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                Log.i(TAG, "login callback ");
                gdUser = user;
                gdServer = server;
                goLogin(gdUser.getUserId(), gdUser.getToken(), gdUser.getSessionId());
            }
        });
    }

    /**
     * Builds the login request from platform "cmg", os 2, the user's credentials, the device id,
     * the model, the sub-channel and a millisecond timestamp. The JSON text is URL-encoded as
     * UTF-8, so a fragment such as {"pf":"cmg" becomes %7B%22pf%22%3A%22cmg%22. The result is then
     * passed to Java2C.setAccountString on the GL thread.
     */
    private void goLogin(String userId, String token, String sessionId) {
        Log.i(TAG, "goLogin");
        GameContext.GAME_LOGIN = false;
        GameContext.USER_LOGIN = true;
        final JSONObject loginJsonObj = new JSONObject();
        int os = 2;
        HashMap<String, String> deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(GameContext.CONTEXT);
        // A null device map leaves NEW_DEVICE_ID at its previous value, and that value is sent as
        // "mac".
        if (deviceInfo != null) {
            GameContext.NEW_DEVICE_ID = deviceInfo.get("ndid");
        }
        final String channel = GameContext.CHANNEL_BI_KEY;
        final String timestamp = String.valueOf(System.currentTimeMillis());
        // A JSONException is only logged. In that case the account string is not sent, and the
        // flags set above stay switched to USER_LOGIN.
        try {
            loginJsonObj.put("pf", "cmg");
            loginJsonObj.put("os", os);
            loginJsonObj.put("userId", userId);
            loginJsonObj.put("token", token);
            loginJsonObj.put("pfSub", channel);
            loginJsonObj.put("mac", GameContext.NEW_DEVICE_ID);
            loginJsonObj.put("deviceToken", "");
            loginJsonObj.put("model", Build.MODEL);
            loginJsonObj.put("pl", GameContext.CHANNEL_SUB);
            loginJsonObj.put("timestamp", timestamp);
            loginJsonObj.put("sessionID", sessionId);
            // 发送消息到游戏服务器
            final String loginInfos = loginJsonObj.toString();
            // The encoding step is posted on GameContext.HANDLER with a delay of 800, and the
            // native call is then posted again, this time onto the GL thread.
            GameContext.HANDLER.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        final String accountStr = URLEncoder.encode(loginInfos, "UTF-8");
                        GameManager.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "send msg to game server begin");
                                Java2C.setAccountString(accountStr);
                                Log.e(TAG, "send msg to game server end");
                            }
                        });
                    } catch (final UnsupportedEncodingException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }, 800);

        } catch (final JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void checkServer(final Activity activity, String serverCode) {
        HashMap<String, String> checkserverParam = new HashMap<String, String>();
        // The server code comes from the serverCode argument of submitUserInfo (event 6).
        // SendLoginReq runs for whatever Server the check returns.
        checkserverParam.put("serverCode", serverCode);
        GDSDK.gamedreamerCheckServer(activity, checkserverParam, new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server server) {
                Java2C.SendLoginReq();
            }
        });
    }

    /**
     * Event codes: 1 new role, 2 start-game record, 3 and 5 no-op, 6 server check, 7 cache role
     * info, 8 member center, 9 custom event, 10 the gamedreamerCs view, and 11 logout. Any other
     * code is ignored.
     */
    @Override
    public void submitUserInfo(final Activity activity, int type, String roleId, String roleName, String serverCode,
                               String zoneName, int roleLevel, int vipLevel, String serverId, String roleCTime) {
        // type is an event code, and the string arguments mean different things per event. For 9,
        // roleId and roleName are the event id and payload.
        if (type == 1) {
            Log.d(TAG, "创建新角色， roid：" + roleId + ", roleName: " + roleName);
            GDSDK.gamedreamerNewRoleName(activity, roleId, roleName);
        } else if (type == 2) {
            Log.d(TAG, "开始游戏事件记录和校验");
            GDSDK.gamedreamerStartGameForEventRecorded(activity);
        } else if (type == 3 || type == 5) {
            // nothing to report for these events
        } else if (type == 6) {
            Log.d(TAG, "请求校验服务器");
            checkServer(activity, serverCode);
        } else if (type == 7) {
            Log.d(TAG, "选择进入游戏前的角色信息，roleid: " + roleId + ", roleName: " + roleName + ", roleLevel: " + roleLevel);
            // The SDK takes the level as a string. The cached values below are what ShowKF sends
            // later, and zoneName is stored as the server name.
            GDSDK.gamedreamerSaveRoleName(activity, roleId, roleName, String.valueOf(roleLevel));
            ROLE_ID = roleId;
            ROLE_NAME = roleName;
            ROLE_LEVEL = roleLevel;
            VIP_LEVEL = vipLevel;
            SERVER_ID = serverId;
            SERVER_NAME = zoneName;
        } else if (type == 8) {
            Log.d(TAG, "打开会员中心");
            GDSDK.gamedreamerMemberCenter(activity, new GamedreamerMemberBindListener() {
                @Override
                public void onClose() {

                }

                // Logging out from the member center repeats event 11's sequence: the flags go
                // back to waiting for login, native code is told the account changed, the platform
                // logs out, and the login popup opens again.
                @Override
                public void onLogout() {
                    Log.d(TAG, "onLogoutSucceed");
                    GameContext.GAME_LOGIN = true;
                    GameContext.USER_LOGIN = false;
                    Log.d(TAG, "切换账号登录");
                    Java2C.accountChange();
                    GDSDK.gamedreamerLogout(activity);
                    C2Java.popupLogin(0);
                }

                @Override
                public void onBind(HashMap<String, Object> hashMap) {

                }
            });
        } else if (type == 9) {
            Log.d(TAG, "玩家行为触发，事件ID：" + roleId + "，事件回传内容：" + roleName);
            // An empty payload sends the event with no map. Otherwise the map holds one entry
            // keyed by the event id. roleName must not be null here.
            if (roleName.length() == 0) {
                GDSDK.gamedreamerEvent(activity, roleId, null);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(roleId, roleName);
                GDSDK.gamedreamerEvent(activity, roleId, map);
            }
        } else if (type == 10) {
            GDSDK.gamedreamerCs(activity).show();
        } else if (type == 11) {
            // Same reset as onLogout in event 8. accountChange runs before the platform logout,
            // and popupLogin comes last.
            GameContext.GAME_LOGIN = true;
            GameContext.USER_LOGIN = false;
            Java2C.accountChange();
            GDSDK.gamedreamerLogout(activity);
            C2Java.popupLogin(0);
        }
    }

    @Override
    public void specialFunctionForChannel(String name, int infoIndex, String extendInfo) {

    }

    /**
     * Only iapID is sent to the platform, as "proItemid"; productName, price, productCount and
     * isCycle are not used. The pay result is only logged, together with the user id from the last
     * login.
     */
    @Override
    public void pay(Activity activity, String iapID, String productName, int price, String productCount, int isCycle) {
        final String producId = iapID;
        Log.d(TAG, "玩家" + gdUser.getUserId() + "购买品项ID-" + producId + "流程启动");
        HashMap<String, String> payParam = new HashMap<String, String>();
        payParam.put("proItemid", producId);
        GDSDK.gamedreamerSinglePay(activity, payParam, new GamedreamerPayListener() {

            @Override
            public void onPayResult(boolean success, int code) {
                if (success) {
                    Log.d(TAG, "玩家" + gdUser.getUserId() + "购买品项ID-" + producId + "成功");
                } else {
                    Log.d(TAG, "玩家" + gdUser.getUserId() + "购买品项ID-" + producId + "失败");
                }
            }
        });
    }

    /**
     * This adapter provides no channel id and always returns null.
     */
    @Override
    public String getChannelId(Activity activity) {
        return null;
    }
}
