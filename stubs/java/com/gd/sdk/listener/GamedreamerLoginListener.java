/*
 * Stand-in for a Gamedreamer channel SDK listener (outside SDK, not available here).
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
