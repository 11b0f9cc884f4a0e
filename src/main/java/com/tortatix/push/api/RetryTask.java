/*
 * Schedules itself on the given executor a second after each start and tells the listener to retry
 * or to give up.
 */
package com.tortatix.push.api;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Retry of a failed request: each start retries once after a delay; after MAX_RETRY retries the
 * next start terminates.
 */
public class RetryTask implements Runnable {
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY_MS = 1000;

    private final String tag;
    private final ScheduledExecutorService executor;
    /**
     * Only ever grows, so a task allows three retries in its lifetime.
     */
    private int retryCount;
    OnExecuteListener listener;

    RetryTask(String tag, ScheduledExecutorService executor) {
        this.tag = tag;
        this.executor = executor;
    }

    void setListener(OnExecuteListener listener) {
        this.listener = listener;
    }

    void start() {
        executor.schedule(this, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        // Starts one to three call onRetry with counts 1, 2 and 3; the fourth start and any later
        // one call onTerminate. The listener must be set before the first run.
        if (retryCount < MAX_RETRY) {
            retryCount++;
            listener.onRetry(tag, retryCount);
        } else {
            listener.onTerminate(tag);
        }
    }
}
