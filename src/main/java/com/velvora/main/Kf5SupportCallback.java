/*
 * Records per user whether the support-service call succeeded, storing true or false in PrefsUtils
 * under the current user id string; the success payload is also logged under its own tag.
 */
package com.velvora.main;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.cyvelix.api.CallBack;

/**
 * 客服回调
 */
class Kf5SupportCallback implements CallBack {

    final MainActivity3 activity;

    Kf5SupportCallback(MainActivity3 main3Activity) {
        this.activity = main3Activity;
    }

    @Override
    public void onSuccess(String data) {
        DebugLog.logDebugWithTag("kf5_home", "首页：" + data);
        PrefsUtils.putBoolean(activity, UserInfo.getInstance(activity).userId + "", true);
    }

    @Override
    public void onFailure(String error) {
        // A failure overwrites any earlier true stored for this user.
        PrefsUtils.putBoolean(activity, UserInfo.getInstance(activity).userId + "", false);
    }
}
