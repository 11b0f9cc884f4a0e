/*
 * Stand-in for the vivo push SDK's action listener: gets the state of a PushClient action
 * (0 success, other values an error code).
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
