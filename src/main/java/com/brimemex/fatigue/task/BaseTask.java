/*
 * Sends one signed POST per execute call through a NetDownloader built for the given activity. The
 * URL, sign key and response class are fixed at construction. The body comes from the subclass's
 * getRequest. Volley's results go to onSucceed, or to onError after the HTTP status and client
 * error code are logged. Subclasses therefore supply the request and both outcomes, and since this
 * class keeps no per-call state, execute can be called again to resend.
 */
package com.brimemex.fatigue.task;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.net.ClientVolleyErrorCode;
import com.brimemex.fatigue.net.NetDownloader;

/**
 * This is the super class for signed request tasks.
 */
public abstract class BaseTask<T> {

	private static final String TAG = BaseTask.class.getSimpleName();

	private NetDownloader mNetDownloader;
	private Class<T> responseType;
	private String mSignKey;
	private String mUrl;

	BaseTask(Activity activity, String signKey,String url,Class<T> responseType) {
		this.mSignKey = signKey;
		this.mUrl = url;
		this.responseType = responseType;
		this.mNetDownloader = new NetDownloader(activity);
	}

	private void executeRequest() {
		// getRequest is called at send time, so whatever request object the subclass returns at
		// that moment is what gets posted and signed with mSignKey.
		mNetDownloader.post(mUrl, getRequest(), mSignKey, responseType,
				new Response.Listener<T>() {

					@Override
					public void onResponse(T response) {
						onSucceed(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (null != error) {

							if (error.networkResponse != null) {
								int statusCode = error.networkResponse.statusCode;
								Log.d(TAG, "statusCode = " + statusCode);
							}

							Log.d(TAG,
									"volleyErrorCode = "
											+ ClientVolleyErrorCode
													.getVolleyErroryCode(error)
											+ ", volleyError = "
											+ error.getMessage());
						}
						onError(error);
					}
				});
	}

	/**
	 * Execute task.
	 */
	public void execute() {
		executeRequest();
	}

	/**
	 * Get request object.
	 * @return Request object.
	 */
	public abstract RequestCommon getRequest();

	/**
	 * On error listener.
	 */
	protected abstract void onError(VolleyError error);

	/**
	 * On succeed listener.
	 * 
	 * @param data
	 *            Return data
	 */
	protected abstract void onSucceed(T data);

}
