/*
 * Turns a raw response string into a typed result, possibly throwing.
 */
package com.tortatix.push.api;

/**
 * 解析响应体
 */
public interface ResponseParser<T> {
    T parse(String response) throws Exception;
}
