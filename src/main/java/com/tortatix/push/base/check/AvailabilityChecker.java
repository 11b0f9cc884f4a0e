/*
 * Chain step that asks the push client whether it can run in this context, and stops the chain
 * when it cannot.
 */
package com.tortatix.push.base.check;

import android.content.Context;

import com.tortatix.push.base.SupportPushClient;
import com.tortatix.push.base.exception.PushException;
import com.tortatix.push.util.DebugLog;

public class AvailabilityChecker extends Checker {

    @Override
    protected boolean doCheck(Context context, SupportPushClient client) throws Exception {
        DebugLog.debug("start");
        // An unsupported client throws code 20001 here, and Checker.check passes that exception on
        // unchanged instead of wrapping it as 10005.
        if (!client.isSupported(context)) {
            throw new PushException(20001, "");
        }

        DebugLog.debug("end");
        return true;
    }

}
