package com.brimemex.android.volley.plus;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * A Volley request that sends its parameter map as a form and hands the parsed response to its
 * listener.
 */
public abstract class RequestPro<T> extends Request<T> {
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public RequestPro(int method, String url, Map<String, String> params, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
