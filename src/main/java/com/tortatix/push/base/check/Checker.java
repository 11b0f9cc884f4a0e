/*
 * Base of a chain of validation steps. Each checker runs its own doCheck and, on success, hands
 * the same context and client to the checker linked through setNext. A chain therefore runs in
 * link order and stops at the first failure.
 */
package com.tortatix.push.base.check;

import android.content.Context;

import com.tortatix.push.base.SupportPushClient;
import com.tortatix.push.base.exception.PushException;

public abstract class Checker {
    protected Checker next;

    public final void check(Context context, SupportPushClient client) throws PushException {
        try {
            if (doCheck(context, client)) {
                if (getNext() != null) {
                    getNext().check(context, client);
                }

            } else {
                throw new PushException(10005, "");
            }
        } catch (Exception e) {
            // Failures from later links, and the 10005 thrown above for a false doCheck, arrive
            // here as PushException and pass through unchanged; any other exception becomes code
            // 10005 carrying its message.
            if (e instanceof PushException) {
                throw (PushException) e;
            } else {
                throw new PushException(10005, e.getMessage());
            }
        }
    }

    public void setNext(Checker next) {
        this.next = next;
    }

    public Checker getNext() {
        return next;
    }

    protected abstract boolean doCheck(Context context, SupportPushClient client) throws Exception;

}
