/*
 * Maps a Volley failure to a fixed negative integer code by checking its runtime class, so callers
 * can compare or report network failures as plain numbers; anything unmatched, including null,
 * gets -1.
 */
package com.brimemex.fatigue.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ClientVolleyErrorCode {
    private final static int DEFAULT_VOLLEY_ERROR = -1;
    private final static int NO_CONNECTION_ERROR = -2;
    public final static int NETWORK_ERROR = -3;
    private final static int SERVER_ERROR = -4;
    private final static int TIMEOUT_ERROR = -5;
    private final static int AUTH_FAILURE_ERROR = -6;
    private final static int PARSE_ERROR = -7;

    public static int getVolleyErroryCode(VolleyError volleyError) {
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first,
        // or every lost connection would report -3 instead of -2.
        if (volleyError instanceof NoConnectionError) {
            return NO_CONNECTION_ERROR;
        } else if (volleyError instanceof NetworkError) {
            return NETWORK_ERROR;
        } else if (volleyError instanceof ServerError) {
            return SERVER_ERROR;
        } else if (volleyError instanceof TimeoutError) {
            return TIMEOUT_ERROR;
        } else if (volleyError instanceof AuthFailureError) {
            return AUTH_FAILURE_ERROR;
        } else if (volleyError instanceof ParseError) {
            return PARSE_ERROR;
        }

        return DEFAULT_VOLLEY_ERROR;
    }
}
