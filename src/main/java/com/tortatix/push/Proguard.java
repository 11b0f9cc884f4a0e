package com.tortatix.push;

/**
 * Marks the types whose names the obfuscation keeps.
 */
public interface Proguard {
}
