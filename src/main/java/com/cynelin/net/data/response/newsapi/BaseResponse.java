/*
 * The envelope fastjson fills from every answer. Subclasses such as ApiResponse fix T, so the
 * parser knows what to build for result, and CODE_SUCCESS is the only code ResponseUtils accepts.
 */
package com.cynelin.net.data.response.newsapi;

/**
 * Every server answer: a status code, a message and the result.
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
