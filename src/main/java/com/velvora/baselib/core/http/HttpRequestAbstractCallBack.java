/*
 * Gives HttpRequestCallBack empty bodies for all four callbacks, so subclasses override only the
 * events they handle. It keeps the context and login-check flag passed to its constructor in
 * private fields.
 */
package com.velvora.baselib.core.http;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

/**
 * 可以考虑改名叫为DefaultCallback?
 */
public abstract class HttpRequestAbstractCallBack implements HttpRequestCallBack {

    private boolean isCheckLogin;

    private Context context;

    public HttpRequestAbstractCallBack(Context context, boolean isCheckLogin) {
        this.context = context;
        this.isCheckLogin = isCheckLogin;
    }

    @Override
    public void onStartCallBack() {
    }

    @Override
    public void onLoadingCallBack(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccessCallBack(String result) {
    }

    @Override
    public void onFailureCallBack(HttpException error, String msg) {
    }
}
