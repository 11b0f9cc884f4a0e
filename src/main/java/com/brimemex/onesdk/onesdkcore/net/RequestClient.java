package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Posts a request bean as JSON over Volley and reads the answer into the response class with Gson.
 * Its queue starts with the first send; cancel drops what is pending and stops the queue.
 */
public class RequestClient {
    private final Context context;
    private RequestQueue queue;

    public RequestClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T> void send(String url, RequestCommon request, final Class<T> responseClass,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        final byte[] body = new Gson().toJson(request).getBytes(StandardCharsets.UTF_8);
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(new Request<T>(Request.Method.POST, url, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    // No cache entry: every request reaches the server.
                    return Response.success(new Gson().fromJson(json, responseClass), null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                listener.onResponse(response);
            }
        });
    }

    public void cancel() {
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }
}
