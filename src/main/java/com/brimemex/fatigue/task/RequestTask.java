/*
 * Adapts BaseTask to requests whose body is a RequestCommon and whose reply parses into
 * ResponseCommon, turning each reply into one of three IResponceCallback calls. A CODE_SUCC reply
 * with a result goes to onSuccess, and any other code goes to onFail with the server's code,
 * message and timerClose. Transport errors go to onError, which also uploads a network-error event
 * tagged with the request's user, server and role IDs.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.bean.ResponseCommon;
import com.brimemex.fatigue.callback.IResponceCallback;
import com.brimemex.fatigue.core.FatigueDfgaApi;
import com.brimemex.fatigue.net.ClientVolleyErrorCode;
import com.brimemex.fatigue.net.ServerErrorCode;

/**
 * This is the super class for http task
 */
public class RequestTask extends BaseTask<ResponseCommon> {

	private static final String TAG = RequestTask.class.getSimpleName();

	private String mUrl;
	private RequestCommon mRequestCommon;
	private IResponceCallback mResponceCallback;
	private Context mContext;

	RequestTask(Activity activity, String url, String signKey,
				RequestCommon requestCommon,
				IResponceCallback responceCallback) {
		super(activity, signKey,url, ResponseCommon.class);
		this.mContext = activity;
		this.mUrl = url;
		this.mResponceCallback = responceCallback;
		this.mRequestCommon = requestCommon;
	}

	@Override
	public RequestCommon getRequest() {
		return mRequestCommon;
	}

	@Override
	protected void onError(VolleyError error) {
		int volleyErrorCode = ClientVolleyErrorCode.getVolleyErroryCode(error);
		// The status stays -1 when the error carries no HTTP response, as with the ParseError
		// raised from onSucceed.
		int statusCode = -1;
		if(error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		mResponceCallback.onError(volleyErrorCode, error.getMessage());
		FatigueDfgaApi.INSTANCE.uploadNetErrorEvent(mContext, mRequestCommon.getUserId(), mRequestCommon.getServerId(),
				mRequestCommon.getRoleId(),statusCode, volleyErrorCode, mUrl, error.getMessage());
	}

	@Override
	protected void onSucceed(ResponseCommon data) {
		Log.d(TAG, "code: " + data.getCode() + ", message: " + data.getMsg());
		if (data.getCode() == ServerErrorCode.CODE_SUCC) {
			if (data.getResult() != null) {
				mResponceCallback.onSuccess(data.getResult());
			} else {
				// A success code with no result body is treated as a parse failure, so the caller
				// sees onError and a network-error event instead of onSuccess with null.
				onError(new ParseError());
			}
		} else {
			mResponceCallback.onFail(data.getCode(), data.getMsg(), data.getTimerClose());
		}
	}
}
