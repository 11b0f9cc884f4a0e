/*
 * Receives the init outcome: success, or failure with a reason text.
 */
package com.peldevik.sdk.plug;

/**
 * The result of CmgePlugManager.init, given on the init thread.
 */
public interface CmgeInitResultIml {
    void onInitSuccess();

    void onInitFailed(String reason);
}
