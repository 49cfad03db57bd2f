package com.velvora.baselib.core.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * HTTP 请求回调
 */
public interface HttpRequestCallBack {

    /***
     * 开始请求
     */
    void onStartCallBack();
    /***
     * 请求中
     * @param total
     * @param current
     * @param isUploading
     */
    void onLoadingCallBack(long total, long current, boolean isUploading);

    /***
     * 请求成功
     * @param result
     */
    void onSuccessCallBack(String result);

    /***
     * 请求失败
     * @param error
     * @param msg
     */
    void onFailureCallBack(HttpException error, String msg);
}
