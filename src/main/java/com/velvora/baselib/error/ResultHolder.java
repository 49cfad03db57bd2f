/*
 * Plain holder for a result code, a message and an arbitrary data payload.
 */
package com.velvora.baselib.error;

public class ResultHolder {
    public int code;
    public String message;
    public Object data;
}
