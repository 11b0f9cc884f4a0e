/*
 * Sends the channel login token and uid to the server and reports the result to an
 * IOneSDKChannelLogin callback. On success it stores the returned uid and token in the core
 * session, which PayRequest reads later. It then starts a login-driven ChannelUserInfoRequest. A
 * response marked as a new user logs an analytics event first.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestLogin;
import com.brimemex.onesdk.onesdkcore.bean.ResponseLogin;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<ResponseLogin> {

    private BaseLoginParams loginParams;
    private IOneSDKChannelLogin channelLogin;

    public LoginRequest(Activity activity, BaseLoginParams loginParams, IOneSDKChannelLogin channelLogin) {
        // The CORE_CHECK text is non-null here, so a spinner is shown while the request runs.
        super(activity, DownloadParams.getLoginUrl(), ResponseLogin.class, OneSDKLocalConfig.getInstance().CORE_CHECK);
        this.loginParams = loginParams;
        this.channelLogin = channelLogin;

    }

    @Override
    protected void onError(VolleyError volleyError) {

        // The toast and the failure callback run on the UI thread, with code -10 and the error's
        // class name.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_LOGIN);
                channelLogin.onOneSDKChannelLoginFailed(-10, volleyError.getClass().getCanonicalName());
            }
        });

    }

    @Override
    protected void onSuccess(ResponseLogin object) {
        if (object.getCode() == 0) {
            try {
                if (object.getExtraOne() != null && object.getExtraOne() instanceof Map) {
                    Map<String, Double> map = (Map<String, Double>) object.getExtraOne();
                    // Unboxing happens in the comparison, so a response without "oneNewUserFlag"
                    // throws. The catch swallows it and login goes on.
                    Double newUserFlag = map.get("oneNewUserFlag");
                    if (newUserFlag == 1.0) {
                        InnerAnalyticsAPI.getInstance().logNewUserLoginSDK();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The session uid and token must be set before the success callback and the user-info
            // request, because later requests read them from the session.
            OneSDKCore.getInstance().getSession().setUserId(object.getUid());
            OneSDKCore.getInstance().getSession().setToken(object.getToken());
            // The extra data is passed on as JSON, or null if the server sent none.
            channelLogin.onOneSDKChannelLoginSucceed(object.getExtraOne() == null ? null : new Gson().toJson(object.getExtraOne()));
            // Uses the one-argument constructor, so this instance sets the shared needUpdate flag.
            new ChannelUserInfoRequest(activity).start();
        } else {
            channelLogin.onOneSDKChannelLoginFailed(object.getCode(), object.getMsg());
        }
    }

    @Override
    protected void onNetworkError(String errorStr) {
        // -1000 marks the no-network case, as it does in PayRequest.
        channelLogin.onOneSDKChannelLoginFailed(-1000, errorStr);
    }

    @Override
    public RequestCommon buildRequest() {
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setChannelToken(loginParams.getChannelToken());
        requestLogin.setChannelUid(loginParams.getChannelUid());
        HashMap<String, String> extraParams = loginParams.getExtraParams();
        if (extraParams == null) {
            extraParams = new HashMap<String, String>(2);
        }
        // Channel ids are added to the map from loginParams when it has one, or to a new map when
        // it is null.
        extraParams.put("mainChannelId", String.valueOf(OneSDKCore.getInstance().getMainChannelId()));
        extraParams.put("subchannelId", String.valueOf(OneSDKCore.getInstance().getSubChannelId()));
        requestLogin.setExtraJson(extraParams);
        requestLogin.setVersion(OneSDKCore.getInstance().getLoginVersion());

        return requestLogin;
    }
}
