/*
 * Stand-in for the Xiaomi push SDK's logger interface (the SDK can't be had here): the app hands
 * one to Logger.setLogger and the stand-in SDK writes its log through it.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
