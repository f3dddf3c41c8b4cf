package com.id10000.jdd.udp.result;

/**
 * The {code, msg, data} answer of every request. code 0 is success; data is the typed payload and
 * json keeps the raw body it was parsed from.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    /**
     * Not part of the answer; set after parsing so a callback can still read the raw text.
     */
    private transient String json;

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

    public T getData() {
        return data;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
