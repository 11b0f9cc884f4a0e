package com.brimemex.onesdk.onesdkcore;

/**
 * Marks the OneSDK types whose names the obfuscation rules keep.
 */
public interface IProguard {
}
