/*
 * Checked exception that carries a numeric code next to its message, read through getCode.
 */
package com.tortatix.push.base.exception;

public class PushException extends Exception {
    /**
     * Constructors that take no code keep 10005.
     */
    private int code = 10005;

    public PushException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public PushException(String msg) {
        super(msg);
    }

    public PushException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
