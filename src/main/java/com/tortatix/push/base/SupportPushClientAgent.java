/*
 * Holds one shared agent that screens a push client through a chain of checkers and runs it
 * through a dynamic proxy. dispatch hands the client to the first checker, then reports either the
 * checker's PushException or success to a ResultCallback. start wraps the client in a proxy, keeps
 * that proxy for getProxy and calls execute on it. The checker list also serves as a linked chain,
 * because each added checker is set as the next of the checker that was previously last.
 */
package com.tortatix.push.base;

import android.content.Context;

import com.tortatix.push.Proguard;
import com.tortatix.push.base.check.AvailabilityChecker;
import com.tortatix.push.base.check.Checker;
import com.tortatix.push.base.check.NullChecker;
import com.tortatix.push.base.check.OnePushChecker;
import com.tortatix.push.base.exception.PushException;
import com.tortatix.push.util.DebugLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SupportPushClientAgent
 * ClientInvocationHandler
 * 拦截push client等
 */
public class SupportPushClientAgent {

    /**
     * Set only by start; getProxy throws until start has created it.
     */
    private SupportPushClient proxy;

    /**
     * Order matters here: index 0 is the chain head that dispatch calls.
     */
    private List<Checker> checkers = new ArrayList<Checker>(10);

    public interface ResultCallback extends Proguard {
        void onSuccess(SupportPushClient client);

        void onFailed(int code, String error);
    }

    private static class SingletonHolder {
        private static final SupportPushClientAgent instance = new SupportPushClientAgent();
    }

    private SupportPushClientAgent() {
        // The default chain is NullChecker, then OnePushChecker, then AvailabilityChecker, linked
        // in that order by addCommands.
        List<Checker> list = Arrays.asList(new NullChecker(), new OnePushChecker(), new AvailabilityChecker());
        addCommands(list);
    }

    public static SupportPushClientAgent getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 通过代理执行 push client
     */
    public void start(final SupportPushClient client) throws PushException {
        DebugLog.info("start");
        try {
            proxy = createProxy(client);
            proxy.execute();
        } catch (Exception e) {
            DebugLog.info("error ::: " + e.toString());
            // Any failure while building or running the proxy, including one thrown from the
            // client's execute, is rethrown as a PushException carrying the caught exception's
            // message and cause.
            throw new PushException(e.getMessage(), e.getCause());
        }
        DebugLog.info("end");
    }

    public SupportPushClient getProxy() throws PushException {
        if (proxy == null) {
            throw new PushException("Support Client Proxy not be initialized");
        }
        return proxy;
    }

    /**
     * 监听 push client execute
     */
    private SupportPushClient createProxy(SupportPushClient client) {
        DebugLog.info("start");
        return (SupportPushClient) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                new Class[] { SupportPushClient.class }, new ClientInvocationHandler(client));
    }

    public void dispatch(Context context, SupportPushClient client, ResultCallback callback) {
        //先检测是否支持push
        Checker head = peekFirst();
        try {
            if (head != null) {
                head.check(context, client);
            }
        } catch (PushException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.getCode(), e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(client);
        }
    }

    // 接下来实现链表的操作
    public void addCommand(Checker checker) {
        if (checker == null) {
            return;
        }
        Checker last = peekLast();
        // A checker equal to one already in the list is skipped, so it is neither added twice nor
        // linked again.
        if (!checkers.contains(checker)) {
            checkers.add(checker);
            if (last != null) {
                last.setNext(checker);
            }
        }
    }

    public void addCommands(List<Checker> checkers) {
        if (checkers == null || checkers.size() == 0) {
            return;
        }
        for (int i = 0, size = checkers.size(); i < size; i++) {
            addCommand(checkers.get(i));
        }
    }

    public void reset() {
        if (checkers != null) {
            checkers.clear();
        }
        // After clear, peekLast returns null, so the new default chain is not linked to any of the
        // removed checkers.
        addCommands(Arrays.asList(new Checker[] { new NullChecker(), new OnePushChecker(), new AvailabilityChecker() }));
    }

    private Checker peekLast() {
        if (checkers.size() > 0) {
            return checkers.get(checkers.size() - 1);
        }
        return null;
    }

    private Checker peekFirst() {
        if (checkers.size() > 0) {
            return checkers.get(0);
        }
        return null;
    }

}
