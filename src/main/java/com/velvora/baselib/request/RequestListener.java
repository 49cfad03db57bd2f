/*
 * Request lifecycle callbacks; ResponseListener maps Netroid's pre-execute, success, error, finish
 * and cancel events onto them.
 */
package com.velvora.baselib.request;

import com.velvora.baselib.error.ResultHolder;

public interface RequestListener {
    void onRequestPreExecute();

    void onRequestSuccess(String result);

    void onRequestError(ResultHolder error);

    void onRequestFinish();

    void onRequestCancel();
}
