/*
 * Public-field holder for an error code, msg, msg_en and an untyped data payload.
 */
package com.velvora.baselib.request;

public class RequestError {

    public int errCode;
    public String msg;
    public String msg_en;
    public Object data;

}
