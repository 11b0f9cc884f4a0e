package com.brimemex.fatigue.open;

/**
 * The game's callback for heartbeat results.
 */
public interface IFatigueCheckCallback {
    void continueGame(FatigueManageBaseInfo fatigueManageBaseInfo);

    void fobidGame(FatigueManageBaseInfo fatigueManageBaseInfo);
}
