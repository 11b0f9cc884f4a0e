package com.tortatix.push.api;

/**
 * Callbacks of a RetryTask.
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
