package com.tortatix.push.api;

/**
 * 重试任务的回调
 */
public interface OnExecuteListener {
    /**
     * retryCount starts at 1.
     */
    void onRetry(String action, int retryCount);

    /**
     * Called once the retries are used up.
     */
    void onTerminate(String action);
}
