package com.zaldarix.api;

/**
 * A download finished; result is the saved file's name.
 */
public interface FileDownLoadCallBack {

    void onResult(String result);
}
