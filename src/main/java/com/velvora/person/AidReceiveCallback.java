/*
 * Loads the received-aid list into MyReceiveActivity's adapter when the request succeeds. The body
 * is parsed into AidReceiveBean and its data is handed to the adapter whole. Parse or field errors
 * are caught and logged, so the list keeps its previous items.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidReceiveBean;
import com.lidroid.xutils.exception.HttpException;

class AidReceiveCallback extends LoginAwareCallback {
    private final MyReceiveActivity activity;

    AidReceiveCallback(MyReceiveActivity activity, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);

        // A null or empty body returns before parsing and leaves the adapter unchanged.
        if(StringUtils.isNullOrEmpty(response)){
            return;
        }

        try {
            AidReceiveBean aid = JSON.parseObject(response, AidReceiveBean.class);
            activity.adapter.setItems(aid.data);

        } catch (Exception e){
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
    }
}
