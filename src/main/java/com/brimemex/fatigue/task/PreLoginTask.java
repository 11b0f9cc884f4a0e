/*
 * Posts a pre-login request carrying game, channel, user and version data, and always reports
 * through IPreLoginCallback.getFatigueManageBaseInfo. Unlike the role-login and heartbeat tasks,
 * it sets no server or role ID and shows no toasts. A successful response passes the server's info
 * object, but a business failure and a network error both pass null, so the caller cannot tell
 * those two apart from the argument alone.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;
import android.util.Log;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.IResponceCallback;
import com.brimemex.fatigue.core.FatiguePlatform;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.IPreLoginCallback;

/**
 * Pre-login task for the http request.
 */
public class PreLoginTask extends RequestTask {

	private static final String TAG = FatiguePlatform.class.getSimpleName();

	private static String sUrl = "https://api.example/sdkapi/preLogin";

	/**
	 * 创建预登录的任务
	 *
	 * @param appVersion
	 * @param sdkVersion
	 * @param gameId
	 * @param signKey
	 * @param channelId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public static PreLoginTask newTask(Activity activity, String appVersion, String sdkVersion,final int version, int gameId,
									   String signKey, int channelId, String userId,
									   IPreLoginCallback callback){
		RequestCommon requestCommon = new RequestCommon(gameId, channelId);
		requestCommon.setUserId(userId);
		requestCommon.setAppVersion(appVersion);
		requestCommon.setSDKVersion(sdkVersion);
		requestCommon.setVersion(version);
		// signKey is not put into the RequestCommon; it goes to BaseTask, which hands it to
		// NetDownloader.post at send time.
		return new PreLoginTask(activity, signKey, requestCommon,callback);
	}

	private PreLoginTask(final Activity activity, String signKey,
						 RequestCommon requestCommon,
						 final IPreLoginCallback iPreLoginCallback) {
		super(activity, sUrl, signKey, requestCommon,
				new IResponceCallback() {
					@Override
					public void onSuccess(FatigueManageBaseInfo response) {
						Log.d(TAG, "预登录：服务器访问成功!");
						iPreLoginCallback.getFatigueManageBaseInfo(response);
					}

					@Override
					public void onFail(int code, String message,int timerClose) {
						Log.d(TAG, "code:" + code + "msg:" + message);
						// The failure code, message and timerClose are only logged, and the
						// callback gets null just as on a network error.
						iPreLoginCallback.getFatigueManageBaseInfo(null);
					}

					@Override
					public void onError(int volleyErrorCode, String errorMessage) {
						Log.d(TAG, "角色登录：网络错误,放行!");
						iPreLoginCallback.getFatigueManageBaseInfo(null);
					}
				});
	}
}
