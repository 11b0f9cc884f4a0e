/*
 * Gson fills code and result from an answer; the int constructor makes a failure with only a code
 * and a null result.
 */
package com.tortatix.push.bean;

/**
 * The push server's answer: code 1 is success, result is the data.
 */
public class StandardBaseResult<T> {
    private int code;
    private T result;

    public StandardBaseResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
