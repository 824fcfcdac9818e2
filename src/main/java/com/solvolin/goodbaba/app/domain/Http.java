package com.solvolin.goodbaba.app.domain;

/**
 * The server's reply envelope: a status code and the data it carries.
 */
public class Http<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
