/*
 * Reports one request outcome: a parsed result, a server failure with its code, or a transport
 * error.
 */
package com.brimemex.fatigue.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

public interface IResponceCallback {
    void onSuccess(FatigueManageBaseInfo result);

    void onFail(int code, String message,int timerClose);

    void onError(int volleyError, String error);

}
