/*
 * Stand-in for a Gamedreamer channel SDK listener (outside SDK, not available here).
 */
package com.gd.sdk.listener;

public interface GamedreamerStartListener {
    void onSuccess();
    void onExit();
}
