package com.tortatix.push.base.manifest;

import com.tortatix.push.util.DebugLog;

/**
 * {@link DebugLog} under another name.
 */
public class PushLog extends DebugLog {
}
