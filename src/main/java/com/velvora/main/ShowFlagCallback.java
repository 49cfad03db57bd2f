/*
 * Shows or hides MainActivity3's sprint layout based on the is_show flag inside the response's
 * data field.
 */
package com.velvora.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.lidroid.xutils.exception.HttpException;

class ShowFlagCallback implements ApiListener {
    private final MainActivity3 activity;

    ShowFlagCallback(MainActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String t) {
        try {
            JSONObject object = JSON.parseObject(t);
            // The data field is read back as JSON text and parsed a second time, so this works
            // whether data arrives as an object or as a JSON string.
            JSONObject dataJson = JSON.parseObject(object.getString("data"));
            String is_show_str = dataJson.getString("is_show");
            // Only the exact string "1" shows the layout; a missing or other value hides it, while
            // a parse failure leaves the visibility unchanged.
            if("1".equals(is_show_str)) {
                activity.sprintLayout.setVisibility(View.VISIBLE);
            } else {
                activity.sprintLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
