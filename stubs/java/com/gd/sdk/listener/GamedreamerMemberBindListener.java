/*
 * Stand-in for a Gamedreamer channel SDK listener (outside SDK, not available here).
 */
package com.gd.sdk.listener;

import java.util.HashMap;

public interface GamedreamerMemberBindListener {
    void onClose();
    void onLogout();
    void onBind(HashMap<String, Object> info);
}
