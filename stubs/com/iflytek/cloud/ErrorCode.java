// Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud), a speech engine that can't be had.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
