package com.brimemex.fatigue.open;

/**
 * The result of the check after role login.
 */
public interface IRoleCheckCallback {
    void continueGame();

    void fobidGame();
}
