/*
 * A generic reply envelope whose data type is chosen by the callback that parses it; msg is what
 * gets toasted on failure.
 */
package com.brilevel.fumes.bean;

/** 服务器应答，code 200 为成功 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
