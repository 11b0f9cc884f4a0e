/*
 * Runs one server request from an Activity and sends its outcome to three abstract hooks that each
 * subclass fills in: success, server or transport error, and no network. A call to start() may
 * show a spinner dialog and checks connectivity. It then sends the body from buildRequest()
 * through a RequestClient as a responseClass object. Each finishing path dismisses the dialog,
 * calls one hook, then calls cancelRequest(). On transport errors it also logs analytics and may
 * switch domain, except for ChannelUserInfoRequest.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.net.ClientVolleyErrorCode;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.net.RequestClient;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> {
    /**
     * Package-private so that subclasses can post UI work, such as toasts, onto this Activity.
     */
    Activity activity;
    private String url;
    private Class<T> responseClass;
    private ProgressDialog progressDialog;
    private RequestClient requestClient;

    protected abstract void onNetworkError(String errorStr);

    protected abstract void onError(VolleyError error);

    protected abstract void onSuccess(T object);

    public abstract RequestCommon buildRequest();

    /**
     * A null progressStr means no dialog is created, so every later show or dismiss step is
     * skipped. ChannelUserInfoRequest passes null for this reason.
     */
    BaseRequest(Activity activity, String url, Class<T> responseClass, String progressStr) {
        this.activity = activity;
        this.url = url;
        this.responseClass = responseClass;

        requestClient = new RequestClient(this.activity);

        if (progressStr != null) {
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(progressStr);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with the back button, cancels the request through
            // the RequestClient. The dialog cannot be dismissed by touching outside it.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequest();
                }
            });
        }
    }

    private void startRequest() {
        // The dialog is not shown once the Activity is finishing, because the Activity's window
        // may no longer be usable.
        if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
        int networkType = LibNetworkUtil.getInstance(activity).getNetworkType();
        // -1: no network available
        if (networkType == -1) {
            dismissProgress();

            // The hook gets a localized message from OneSDKLocalConfig rather than an exception,
            // and no request is sent.
            onNetworkError(OneSDKLocalConfig.getInstance().CORE_NET_ENV);

            cancelRequest();
        } else {
            sendRequest();
        }
    }

    private void sendRequest() {

        // buildRequest() is called only here, at send time, so subclasses read session and core
        // values as they are when the request goes out.
        requestClient.send(url, buildRequest(), responseClass, new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                dismissProgress();

                onSuccess(response);

                // The order is fixed: the spinner closes first, then the subclass hook runs, then
                // the RequestClient is cancelled and released.
                cancelRequest();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    // Stays an empty string when Volley has no HTTP response, for example on a
                    // timeout. A 404 reply gives "404".
                    String statusCode = "";
                    if (error.networkResponse != null) {
                        LogUtil.d("OneSDKRequest", "");
                        statusCode = statusCode + error.networkResponse.statusCode;
                    }

                    LogUtil.d("OneSDKRequest", "statusCode = " + statusCode);

                    LogUtil.d("OneSDKRequest", "volleyError = " + error.getMessage());

                    String volleyErrorCode = "";
                    Map<String, String> errorInfo = new HashMap<String, String>(1);
                    errorInfo.put("VolleyErrorMessage", error.getMessage());
                    // The code is concatenated into a string so that it can be logged and
                    // uploaded, then parsed back to an int below.
                    volleyErrorCode = volleyErrorCode + ClientVolleyErrorCode.getVolleyErroryCode(error);
                    LogUtil.d("OneSDKRequest", "volleyErrorCode = " + volleyErrorCode);
                    // User-info sync failures are kept out of the analytics upload and never
                    // trigger a domain switch.
                    if (!(BaseRequest.this instanceof ChannelUserInfoRequest)) {
                        InnerAnalyticsAPI.getInstance().uploadNetError(url, statusCode, volleyErrorCode, errorInfo);
                        InnerAnalyticsAPI.getInstance().logNetError(url, statusCode, volleyErrorCode);
                        switchDomainOnError(Integer.valueOf(volleyErrorCode));
                    }
                }

                // Runs even when error is null, so the dialog still closes and onError still gets
                // the null.
                dismissProgress();

                onError(error);

                cancelRequest();
            }

            // on these error codes the request domain is switched
            private void switchDomainOnError(int errorCode) {
                switch (errorCode) {
                    case -6:
                    case -5:
                    case -3:
                        DownloadParams.switchDomain();
                        break;
                }
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Used by subclasses to drop a request they decide not to send, and after every finished
     * request.
     */
    void cancelRequest() {
        if (requestClient != null) {
            requestClient.cancel();
        }
    }

    /**
     * Public entry point that subclasses can override to decide whether to send at all, as
     * ChannelUserInfoRequest does.
     */
    public void start() {
        startRequest();
    }
}
