/*
 * Sends signed POST requests through one Volley queue per instance. post stamps the body with the
 * current time and device fields, signs the body's map with the app secret, hands both to a
 * NetRequest and queues it; the result arrives on the given success or error listener.
 */
package com.brimemex.fatigue.net;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.SignUtil;
import com.brimemex.framework.base.device.DeviceUtils;

import javax.net.ssl.SSLSocketFactory;

public class NetDownloader {
    private Context mContext;
    private RequestQueue mRequestQueue;
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final int DEFAULT_MAX_RETRIES = 0;
    private static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;

    public NetDownloader(Context context) {
        // Holding the application context means the queue and the device lookups don't keep the
        // caller's Activity alive.
        mContext = context.getApplicationContext();
        SSLSocketFactory socketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(null, socketFactory));
    }

    public <T> void post(String url, RequestCommon requestBody, String appSecret, Class<T> responseClass,
                         Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        // The timestamp and device fields must be set before signing, because the sign is computed
        // from requestBody.getMap() at that moment; changing the body afterwards would leave the
        // sign out of step with what is sent.
        requestBody.setTimestamp(String.valueOf(System.currentTimeMillis()));
        addParams(requestBody);
        String sign = signParams(requestBody, appSecret);
        NetRequest<T> request = new NetRequest.Builder<T>().setUrl(url).setRequestBody(requestBody)
                                                               .setSign(sign)
                                                               .setSuccessListener(successListener)
                                                               .setErrorListener(errorListener)
                                                               .setResponseType(responseClass)
                                                               .create();
        // A 10 s timeout with zero retries, so each request is attempted once; the multiplier only
        // matters when retrying.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER));
        mRequestQueue.add(request);
    }

    private String signParams(RequestCommon requestBody, String appSecret) {
        return SignUtil.getSign(appSecret, requestBody.getMap());
    }

    private void addParams(RequestCommon requestBody) {
        requestBody.setPlatformId(1);
        String deviceUUID = DeviceUtils.getDeviceUUID(mContext);
        requestBody.setNdid(deviceUUID);
        requestBody.setUdid(deviceUUID);
        requestBody.setDeviceName(Build.BRAND);
    }
}
