// Stand-in for xUtils 2's HttpException (com.lidroid.xutils): the failure HttpUtils hands to
// RequestCallBack.onFailure (an I/O error, or an HTTP status of 300 and over).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
