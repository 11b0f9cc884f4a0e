/*
 * Sends the current channel user profile to the server, but only when it has changed and its
 * server-given expiry has passed. Two static maps, keyed by app id, uid and channel uid, hold the
 * last profile sent and its expiry, and they are shared by every instance. A login-driven instance
 * decides the static needUpdate flag. Later, non-login instances only send while that flag is
 * true.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.util.ArrayMap;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.RequestChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.ResponseCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.Map;

/**
 * 同步渠道用户信息
 *
 */
public class ChannelUserInfoRequest extends BaseRequest<ResponseCommon> {

    private static final String TAG = ChannelUserInfoRequest.class.getSimpleName();
    /**
     * Static, so it is written by the latest login-driven instance and read by every instance made
     * afterwards.
     */
    private static boolean needUpdate;
    /**
     * Per-key expiry values taken from the server's "t" field. A key with no entry counts as
     * expired.
     */
    private static Map<String, Double> expireTimes = new ArrayMap<String, Double>();
    /**
     * The last profile the server accepted for each key. An equal profile is never sent again.
     */
    private static Map<String, OneSDKChannelUserInfo> userInfoCache = new ArrayMap<String, OneSDKChannelUserInfo>();
    private OneSDKChannelUserInfo userInfo;
    private String cacheKey;
    private boolean fromLogin;

    /**
     * The profile comes from the core user-info manager. The other constructor sets fromLogin to
     * false, so it is set to true here, after this(...) returns.
     */
    ChannelUserInfoRequest(Activity activity) {
        this(activity, OneSDKCore.getInstance().getUserInfoManager().getChannelUserInfo());
        needUpdate = false;
        fromLogin = true;
    }

    public ChannelUserInfoRequest(Activity activity, OneSDKChannelUserInfo userInfo) {
        super(activity, DownloadParams.getChannelUserInfoUrl(), ResponseCommon.class, null);
        // A null, empty or channel-uid-less profile leaves userInfo null, and start() then sends
        // nothing.
        if (userInfo != null && !userInfo.isEmpty() && !userInfo.isChannelUidEmpty()) {
            this.userInfo = userInfo.cloneSelf();
        }
        fromLogin = false;
    }

    @Override
    protected void onError(VolleyError volleyError) {
        LogUtil.d(TAG, "onError：" + volleyError);

    }

    @Override
    protected void onSuccess(ResponseCommon object) {
        // Only a response code of 0 updates the caches. Errors are logged by onError and leave the
        // caches untouched, so the same profile can be tried again.
        if (object.getCode() == 0) {
            try {
                if (object.getExtraOne() != null && object.getExtraOne() instanceof Map) {
                    Map<String, Double> map = (Map<String, Double>) object.getExtraOne();
                    // Stores the expiry only when the server returned a Map with "t". The user info
                    // cache below is updated whether or not "t" was present.
                    if (map.get("t") != null) {
                        expireTimes.put(cacheKey, map.get("t").doubleValue());
                    }
                }
                // Any exception while reading the extra map is caught, so the user info cache is
                // skipped along with the expiry.
                userInfoCache.put(cacheKey, userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onNetworkError(String errorStr) {
        LogUtil.d(TAG, "onNetworkError：" + errorStr);

    }

    @Override
    public void start() {
        // Release the client even though nothing is sent.
        if (userInfo == null) {
            cancelRequest();
            return;
        }
        // For example, app id "A", uid "7" and channel uid "c9" give the key "A-7-c9".
        cacheKey = OneSDKCore.getInstance().getAppId() + "-" + OneSDKCore.getInstance().getUid() + "-" + userInfo.getChannelUid();
        if (userInfo.equalsWith(userInfoCache.get(cacheKey))) {
            cancelRequest();
            return;
        }
        boolean expire = false;
        Double expireTime = expireTimes.get(cacheKey);
        // The stored value is compared directly with System.currentTimeMillis(). A stored 1000 at
        // time 2000 counts as expired.
        if (expireTime == null || (expireTime <= System.currentTimeMillis())) {
            expire = true;
        }

        // The login-driven path records its expiry result in the shared flag, then goes ahead only
        // if the entry had expired.
        if (fromLogin) {
            needUpdate = expire;
            if (!needUpdate) {
                cancelRequest();
                return;
            }
        } else {
            // Non-login instances do not check expiry themselves. They follow whatever the last
            // login-driven instance decided.
            if (!needUpdate) {
                cancelRequest();
                return;
            }
        }
        super.start();

    }

    @Override
    public RequestCommon buildRequest() {
        RequestChannelUserInfo requestChannelUserInfo = new RequestChannelUserInfo();
        requestChannelUserInfo.setUid(OneSDKCore.getInstance().getUid());
        requestChannelUserInfo.setT(System.currentTimeMillis());
        // A field is set only when the profile holds a value for it, so unset fields are left out
        // of the request.
        if (!userInfo.isChannelUidEmpty()) {
            requestChannelUserInfo.setChannelUid(userInfo.getChannelUid());
        }
        if (!userInfo.isUsernameEmpty()) {
            requestChannelUserInfo.setUsername(userInfo.getUsername());
        }
        if (!userInfo.isNicknameEmpty()) {
            requestChannelUserInfo.setNickname(userInfo.getNickname());
        }
        if (!userInfo.isEmailEmpty()) {
            requestChannelUserInfo.setEmail(userInfo.getEmail());
        }
        if (!userInfo.isMobileEmpty()) {
            requestChannelUserInfo.setMobile(userInfo.getMobile());
        }
        if (!userInfo.isSexEmpty()) {
            requestChannelUserInfo.setSex(userInfo.getSex());
        }
        if (!userInfo.isRealNameAuthEmpty()) {
            requestChannelUserInfo.setRealNameAuth(userInfo.getRealNameAuth());
        }
        if (!userInfo.isAdultEmpty()) {
            requestChannelUserInfo.setAdult(userInfo.getAdult());
        }
        if (!userInfo.isBirthdayEmpty()) {
            requestChannelUserInfo.setBirthday(userInfo.getBirthday());
        }
        if (!userInfo.isAgeEmpty()) {
            requestChannelUserInfo.setAge(userInfo.getAge());
        }

        return requestChannelUserInfo;
    }
}
