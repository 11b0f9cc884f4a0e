package com.brimemex.onesdk.onesdkcore.log.manager;

/**
 * The kind of a log upload.
 */
public enum LogType {
    NORMAL
}
