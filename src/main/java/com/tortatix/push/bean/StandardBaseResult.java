package com.tortatix.push.bean;

/**
 * 推送后台的标准响应：code为1时成功，result为数据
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
