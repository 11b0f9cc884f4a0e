/*
 * A Volley request that posts a form map of the body fields plus a sign entry and decodes the JSON
 * reply with Gson into a class the caller gives. The nested Builder collects the url, sign,
 * listeners, body and response class, refuses to build if any is missing, and always builds a
 * POST. On a reply, parseNetworkResponse decodes the body and logs the transport delay. It turns
 * an empty body into an error whose message is the empty string, a marker that parseNetworkError
 * also recognises.
 */
package com.brimemex.fatigue.net;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brimemex.fatigue.bean.RequestCommon;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NetRequest<T> extends RequestPro<T> {
    private static final String TAG = "Request";
    private static final String RECEIVED_MILLIS = "X-Android-Received-Millis";
    private static final String SENT_MILLIS = "X-Android-Sent-Millis";
    /**
     * Class Gson decodes each reply body into; set once by the constructor.
     */
    private Class<T> responseType;

    private NetRequest(int method, String url, Map<String, String> requestParams, Response.Listener<T> successListener,
                       Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, requestParams, successListener, errorListener);
        this.responseType = responseClass;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // An error whose message is exactly the empty string is swapped for a VolleyError with no
        // message instead of getting the parent's handling; a null message fails the first check
        // and goes to the parent.
        if (volleyError.getMessage() != null && "".equals(volleyError.getMessage())) {
            // 服务器返回的body为空， 忽略
            return new VolleyError();
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logNetStatus(response);
            if (TextUtils.isEmpty(jsonString)) {
                // 服务器返回的body为空， 忽略
                return Response.error(new VolleyError(""));
            }
            // Cache headers are taken from the same response, so Volley's cache follows the
            // server's caching directives.
            return Response.success(new Gson().fromJson(jsonString, responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Logs the round-trip delay in ms as received minus sent, read from the two X-Android-*
     * headers; for example, sent 1000 and received 1250 give 250. Any exception, such as a
     * non-numeric header, is caught, so logging can never fail the parse.
     */
    private void logNetStatus(NetworkResponse networkResponse) {
        try {
            long sendTime = 0L;
            long receiveTime = System.currentTimeMillis();
            // 计算网络单次通讯时间
            if(networkResponse.headers != null
                    && networkResponse.headers.containsKey(SENT_MILLIS)
                    && networkResponse.headers.containsKey(RECEIVED_MILLIS) ) {
                String receiveTimeStr = networkResponse.headers.get(RECEIVED_MILLIS);
                String sendTimeStr = networkResponse.headers.get(SENT_MILLIS);
                if(receiveTimeStr != null && sendTimeStr != null) {
                    receiveTime = Long.parseLong(receiveTimeStr);
                    sendTime = Long.parseLong(sendTimeStr);
                }
            }
            int delay = (int)(receiveTime - sendTime);
            Log.d(TAG, "delay = " + delay);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builder setters return this for chaining; only create() checks that every value was given.
     */
    static class Builder<T> {
        private RequestParams<T> requestParams = new RequestParams<T>();

        Builder<T> setResponseType(Class<T> clazz) {
            requestParams.responseClass = clazz;
            return this;
        }

        Builder<T> setUrl(String url) {
            requestParams.url = url;
            return this;
        }

        Builder<T> setSign(String sign) {
            requestParams.sign = sign;
            return this;
        }

        Builder<T> setSuccessListener(Response.Listener<T> successListener) {
            requestParams.successListener = successListener;
            return this;
        }

        Builder<T> setErrorListener(Response.ErrorListener errorListener) {
            requestParams.errorListener = errorListener;
            return this;
        }

        Builder<T> setRequestBody(RequestCommon requestBody) {
            requestParams.requestBody = requestBody;
            return this;
        }

        NetRequest<T> create() {
            // Checks run in this order and throw IllegalArgumentException naming the first missing
            // value; for url and sign, empty strings count as missing.
            if (TextUtils.isEmpty(requestParams.url)) {
                throw new IllegalArgumentException("url not set");
            } else if (TextUtils.isEmpty(requestParams.sign)) {
                throw new IllegalArgumentException("sign not set");
            } else if (requestParams.successListener == null) {
                throw new IllegalArgumentException("successListener not set");
            } else if (requestParams.errorListener == null) {
                throw new IllegalArgumentException("errorListener not set");
            } else if (requestParams.responseClass == null) {
                throw new IllegalArgumentException("responseClass not set");
            } else if (requestParams.requestBody == null) {
                throw new IllegalArgumentException("requestBody not set");
            }
            Map<String, String> requestParamsMap = new HashMap<>(11);
            requestParamsMap.putAll(requestParams.requestBody.getMap());
            // sign is put after the body fields, so a body key named sign would be overwritten.
            requestParamsMap.put("sign", requestParams.sign);
            return new NetRequest<>(requestParams.method, requestParams.url, requestParamsMap,
                    requestParams.successListener, requestParams.errorListener,
                    requestParams.responseClass);
        }
    }

    /**
     * Plain holder for the builder's values until create() copies them into the request.
     */
    private static class RequestParams<T> {
        private Response.Listener<T> successListener;
        private Response.ErrorListener errorListener;
        private String url;
        private String sign;
        private RequestCommon requestBody;
        private Class<T> responseClass;
        /**
         * There is no setter, so every request built here is a POST.
         */
        private int method = Request.Method.POST;
    }
}
