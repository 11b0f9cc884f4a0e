package com.tortatix.push.log;

/**
 * {@link com.tortatix.push.util.DebugLog} under another name.
 */
public class DebugLog extends com.tortatix.push.util.DebugLog {
}
