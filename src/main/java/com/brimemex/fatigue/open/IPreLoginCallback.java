package com.brimemex.fatigue.open;

/**
 * The result of the check before role login.
 */
public interface IPreLoginCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo fatigueManageBaseInfo);
}
