/*
 * Reports the outcome of a push command: either success, or failure with a code.
 */
package com.tortatix.push.base;

/**
 * 命令结果回调
 */
public interface CommandCallback {

    void onSuccess();

    void onFailed(int code);
}
