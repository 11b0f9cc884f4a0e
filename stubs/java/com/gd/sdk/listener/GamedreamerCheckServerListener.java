/*
 * Stand-in for a Gamedreamer channel SDK listener (outside SDK, not available here).
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
