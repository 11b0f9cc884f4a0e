/*
 * Stand-in for the ColorOS (OPPO) push SDK's callback adapter, the base of the app's callback.
 */
package com.coloros.mcssdk.callback;

public abstract class PushAdapter implements PushCallback {
}
