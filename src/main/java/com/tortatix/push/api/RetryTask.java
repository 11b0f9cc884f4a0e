package com.tortatix.push.api;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 失败请求的重试任务：每次start在延时后重试一次，重试MAX_RETRY次后终止
 */
public class RetryTask implements Runnable {
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY_MS = 1000;

    private final String tag;
    private final ScheduledExecutorService executor;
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
        if (retryCount < MAX_RETRY) {
            retryCount++;
            listener.onRetry(tag, retryCount);
        } else {
            listener.onTerminate(tag);
        }
    }
}
