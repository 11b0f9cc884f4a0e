/*
 * Sends the push server's calls as form POSTs through one shared Volley queue. Each public call
 * builds its own params, and post merges them over the app id, package name, device id, SDK type
 * and platform. It parses the JSON answer with Gson into a StandardBaseResult of the requested
 * type and hands it to the callback. Code 1 goes to onSuccess; any other code, an unreadable
 * answer or a network error goes to onFailure.
 */
package com.tortatix.push.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.push.Constants;
import com.tortatix.push.PushSession;
import com.tortatix.push.bean.AppInfo;
import com.tortatix.push.bean.CertificateInfo;
import com.tortatix.push.bean.DeviceInfo;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The push server's API: form POSTs carrying the app and device ids, answered with a
 * StandardBaseResult as JSON.
 */
public class ApiRequest {
    /**
     * The code of a failure that brought no readable answer and no HTTP status.
     */
    private static final int CODE_NO_ANSWER = -1;
    /**
     * One queue for the process, made on first use by queue().
     */
    private static RequestQueue queue;

    private final Context context;

    public ApiRequest(Context context) {
        // The application context is kept, since this object and the static queue may outlive the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static ApiRequest from(Context context) {
        return new ApiRequest(context);
    }

    /**
     * Uploads the device info, which registers the device for push.
     */
    public void register(RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        DeviceInfo device = PushSession.getInstance().getDeviceInfo(context);
        // With no saved device info, only the common fields are sent.
        if (device != null) {
            params.put("device_name", device.getDeviceName());
            params.put("sys_version", device.getSysVersion());
            params.put("resolution", device.getResolution());
        }
        // String.class asks Gson to read the answer's result field as a string.
        post(ApiUrls.deviceInfoUploadUrl, params, String.class, callback);
    }

    /**
     * Pulls the push credentials of the given type.
     */
    public void pullCertificate(int type, RequestCallback<CertificateInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        post(ApiUrls.appInfoUrl, params, CertificateInfo.class, callback);
    }

    public void update(Map<String, String> params, RequestCallback<String> callback) {
        post(ApiUrls.stateUpdateUrl, params, String.class, callback);
    }

    public void receipt(Map<String, String> params, RequestCallback<String> callback) {
        post(ApiUrls.msgReceiptUrl, params, String.class, callback);
    }

    public void callback(Map<String, String> params, RequestCallback<String> callback) {
        post(ApiUrls.msgClickUrl, params, String.class, callback);
    }

    /**
     * The caller's params are sent with the app and device ids; a caller's value wins.
     */
    private <T> void post(String url, Map<String, String> params, final Class<T> resultClass,
                          final RequestCallback<T> callback) {
        final Map<String, String> form = new HashMap<>();
        AppInfo app = PushSession.getInstance().getAppInfo(context);
        DeviceInfo device = PushSession.getInstance().getDeviceInfo(context);
        // Missing app or device info sends "" for its id rather than leaving the field out.
        form.put("app_id", app != null ? app.getAppClientId() : "");
        form.put("pkg_name", context.getPackageName());
        form.put("device_id", device != null ? device.getDeviceId() : "");
        form.put("sdk_type", String.valueOf(Constants.SDK_TYPE_ONE));
        form.put("platform", String.valueOf(Constants.PLATFORM_TYPE_ANDROID));
        if (params != null) {
            // Caller params go in last, so a key they share replaces the common value: params with
            // "device_id" = "abc" send "abc".
            form.putAll(params);
        }
        final ResponseParser<StandardBaseResult<T>> parser = new ResponseParser<StandardBaseResult<T>>() {
            @Override
            public StandardBaseResult<T> parse(String response) {
                // The parameterized type lets Gson build the result field as resultClass, not as a
                // generic map.
                return new Gson().fromJson(response,
                        TypeToken.getParameterized(StandardBaseResult.class, resultClass).getType());
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.debug("ApiRequest response = " + response);
                StandardBaseResult<T> result = null;
                // A parse exception is logged and leaves result null, so it ends in onFailure with
                // CODE_NO_ANSWER rather than escaping the listener.
                try {
                    result = parser.parse(response);
                } catch (Exception e) {
                    DebugLog.error("ApiRequest parse error " + e);
                }
                // Gson also returns null for an empty body.
                if (result == null) {
                    callback.onFailure(new StandardBaseResult<T>(CODE_NO_ANSWER));
                    return;
                }
                if (result.getCode() == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.debug("ApiRequest error = " + error);
                // A status such as 500 becomes the failure code; a timeout or lost connection has
                // no response and gives -1.
                callback.onFailure(new StandardBaseResult<T>(error.networkResponse != null
                        ? error.networkResponse.statusCode : CODE_NO_ANSWER));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return form;
            }
        };
        // Caching is off, so no answer is served from Volley's cache.
        request.setShouldCache(false);
        queue(context).add(request);
    }

    /**
     * synchronized so that two threads calling at once can't both create a queue.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }
}
