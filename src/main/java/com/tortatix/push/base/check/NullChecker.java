/*
 * Chain step that throws code 10004 with an empty message when either the context or the client is
 * null, and otherwise passes.
 */
package com.tortatix.push.base.check;

import android.content.Context;

import com.tortatix.push.base.SupportPushClient;
import com.tortatix.push.base.exception.PushException;

public class NullChecker extends Checker {


    @Override
    protected boolean doCheck(Context context, SupportPushClient client) throws Exception{
        if (context == null) {
            throw new PushException(10004, "");
        }

        if (client == null) {
            throw new PushException(10004, "");
        }

        return true;
    }
}
