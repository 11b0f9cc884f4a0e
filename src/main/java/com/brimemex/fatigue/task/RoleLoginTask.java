/*
 * Builds the role-login request and applies the same verdict rules as the heartbeat task,
 * reporting to ITaskCallback. newTask copies app and SDK versions, user, server, role and version
 * into a RequestCommon, and RequestTask drives the private constructor's anonymous
 * IResponceCallback once the POST completes. A banned status or a failure code below
 * CODE_COMMON_ERROR stops play, while system error codes and network errors let it continue.
 * Toasts appear only when isHasToast is set.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.IResponceCallback;
import com.brimemex.fatigue.callback.ITaskCallback;
import com.brimemex.fatigue.core.FatigueDfgaApi;
import com.brimemex.fatigue.core.FatiguePlatform;
import com.brimemex.fatigue.net.ServerErrorCode;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Role login task for the http request.
 */
public class RoleLoginTask extends RequestTask {

	private static final String TAG = FatiguePlatform.class.getSimpleName();

	private static String sUrl = "https://api.example/sdkapi/roleLogin";

	private static final int CODE_NO_PLAY = 1;

	/**
	 * 创建角色登录的任务
	 *
	 * @param appVersion
	 * @param sdkVersion
	 * @param gameId
	 * @param signKey
	 * @param channelId
	 * @param userId
	 * @param serverId
	 * @param roleId
	 * @param isHasToast
	 * @param callback
	 * @return
	 */
	public static RoleLoginTask newTask(Activity activity, String appVersion, String sdkVersion, final int version, int gameId,
										String signKey, int channelId, String userId, int serverId, String roleId,
										boolean isHasToast, ITaskCallback callback){
		RequestCommon requestCommon = new RequestCommon(gameId, channelId);
		requestCommon.setAppVersion(appVersion);
		requestCommon.setSDKVersion(sdkVersion);
		requestCommon.setUserId(userId);
		requestCommon.setServerId(serverId);
		requestCommon.setRoleId(roleId);
		requestCommon.setVersion(version);
		return new RoleLoginTask(activity, signKey, requestCommon,
				userId,serverId,roleId,isHasToast,callback);
	}

	private RoleLoginTask(final Activity activity, String signKey,
						  RequestCommon requestCommon,final String userId,
						  final int serverId,final String roleId,
						  final boolean isHasToast,
						  final ITaskCallback iTaskCallback) {
		super(activity, sUrl, signKey, requestCommon,
				new IResponceCallback() {
					@Override
					public void onSuccess(FatigueManageBaseInfo response) {
						Log.d(TAG, "角色登录：服务器访问成功!");
						// CODE_NO_PLAY marks a refused login: the reason is toasted, fobidGame
						// receives the full response with a false flag, and a notify event is
						// uploaded with ban type, reason, real-user flag and account type.
						if(response.getStatus() == CODE_NO_PLAY) {
							if(isHasToast) {
								Toast.makeText(activity, response.getBannedReason(), Toast.LENGTH_SHORT).show();
							}
							iTaskCallback.fobidGame(response, false);
							FatigueDfgaApi.INSTANCE.uploadNotifyEvent(activity,userId,serverId,roleId,
									response.getBannedType(),response.getBannedReason(),
									response.getRealUser(),response.getAccountType());
						}else {
							Log.d(TAG, "角色登录：服务器放行!");
							if(isHasToast) {
								// The break notice is shown only when it is non-empty, so a
								// permitted login with no notice stays silent.
								if (!TextUtils.isEmpty(response.getBreakNotice())) {
									Toast.makeText(activity, response.getBreakNotice(), Toast.LENGTH_SHORT).show();
								}
							}
							iTaskCallback.continueGame(response, false);
						}
					}

					@Override
					public void onFail(int code, String message,int timerClose) {
						Log.d(TAG, "code:" + code + "msg:" + message);
						if(code >= ServerErrorCode.CODE_COMMON_ERROR) {
							Log.d(TAG, "角色登录：服务器返回系统错误,放行!");
							// Here a server-side fault passes null to continueGame, while the
							// heartbeat task passes an empty FatigueManageBaseInfo; a timerClose
							// of 1 sets the flag to true.
							iTaskCallback.continueGame(null,timerClose == 1);
						}else {
							if(isHasToast) {
								Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
							}
							iTaskCallback.fobidGame(null, timerClose == 1);
						}
					}

					@Override
					public void onError(int volleyErrorCode, String errorMessage) {
						Log.d(TAG, "角色登录：网络错误,放行!");
						// A transport failure never blocks role login and always passes null with
						// a false flag.
						iTaskCallback.continueGame(null, false);
					}
				});
	}
}
