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
		RequestCommon mRequestCommon = new RequestCommon(gameId, channelId);
		mRequestCommon.setUserId(userId);
		mRequestCommon.setAppVersion(appVersion);
		mRequestCommon.setSDKVersion(sdkVersion);
		mRequestCommon.setVersion(version);
		PreLoginTask position = new PreLoginTask(activity, signKey, mRequestCommon,callback);
		return position;
	}

	private PreLoginTask(final Activity activity, String signKey,
						 RequestCommon mRequestCommon,
						 final IPreLoginCallback iPreLoginCallback) {
		super(activity, sUrl, signKey, mRequestCommon,
				new IResponceCallback() {
					@Override
					public void onSuccess(FatigueManageBaseInfo response) {
						Log.d(TAG, "预登录：服务器访问成功!");
						iPreLoginCallback.getFatigueManageBaseInfo(response);
					}

					@Override
					public void onFail(int code, String message,int timeClose) {
						Log.d(TAG, "code:" + code + "msg:" + message);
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
