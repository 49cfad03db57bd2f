/*
 * Gives the host app one entry point: a single-constant enum whose methods either forward to
 * NetCloud or open SDK screens. init must run first, because it wipes stored preferences, saves
 * the new UserInfo and resets IM storage before NetCloud registers the user. Each screen launcher
 * asks SDKPreference.isLoginSuccess whether it may proceed. If that check fails, the launcher
 * shows a ChatDialog with the stored failure text instead of starting the activity.
 * releaseResource drops the HTTP client held by HttpRequestManager.
 */
package com.cyvelix.init;

import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.view.ChatDialog;

public enum CYVELIXConfig {
    /**
     * The sole instance; callers go through CYVELIXConfig.INSTANCE.
     */
    INSTANCE;

    /**
     * SDK 初始化接口
     *
     * @param context  上下文
     * @param userInfo 用户所需要提供的基本信息
     * @param callBack 服务器返回结果信息回调
     */
    public void init(Context context, UserInfo userInfo, CallBack callBack) {
        // Clearing comes first so no field of a previous user survives. saveUserInfo then stores
        // the info that HttpRequestParams reads to build the common request parameters.
        SDKPreference.clear(context);
        SDKPreference.saveUserInfo(userInfo, context);
        IMSQLManager.reset(context);
        // Only email, phone, appId and help address are passed explicitly, and the server's answer
        // reaches the caller through callBack.
        NetCloud.initUserInfo(context, callBack, userInfo.getEmail(), userInfo.getPhone(), userInfo.getAppId(), userInfo.getHelpAddress());
    }

    /**
     * 保存推送token值
     *
     * @param callBack 保存token值的结果回调
     */
    public void savePushToken(Context context, CallBack callBack) {
        NetCloud.savePushToken(context, callBack);
    }

    /**
     * 删除推送token值
     *
     * @param callBack 删除token值的结果回调
     */
    public void deletePushToken(Context context, CallBack callBack) {
        NetCloud.deletePushToken(context, callBack);
    }

    /**
     * 按照传入的帮助中心类型打开相应的activity
     *
     * @param helpCenter 0、1 打开 HelpCenterActivity，2 打开 HelpCenterTypeActivity，3 打开 HelpCenterTypeChildActivity
     */
    public void startHelpCenterActivity(Context context, int helpCenter) {
        Intent intent = new Intent();
        // Both 0 and 1 lead to the same HelpCenterActivity screen.
        switch (helpCenter) {
            case 0:
            case 1:
                intent.setClass(context, HelpCenterActivity.class);
                break;
            case 2:
                intent.setClass(context, HelpCenterTypeActivity.class);
                break;
            case 3:
                intent.setClass(context, HelpCenterTypeChildActivity.class);
                break;
            default:
                break;
        }
        // The Intent is built first, but nothing starts unless login succeeded. Otherwise the
        // dialog shows the failure text from SDKPreference, with a confirm button given no
        // listener.
        if (SDKPreference.isLoginSuccess(context)) {
            context.startActivity(intent);
        } else {
            new ChatDialog(context).setTitle("温馨提示").setMessage(SDKPreference.getFailureInfo(context)).setRightButton("确定", null).show();
        }
    }

    /**
     * Uses the same login gate as startHelpCenterActivity, here for FeedBackActivity.
     */
    public void startFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        if (SDKPreference.isLoginSuccess(context)) {
            context.startActivity(intent);
        } else {
            new ChatDialog(context).setTitle("温馨提示").setMessage(SDKPreference.getFailureInfo(context)).setRightButton("确定", null).show();
        }
    }

    /**
     * Uses the same login gate, for ZaldaRixActivity.
     */
    public void startZaldaRixActivity(Context context) {
        Intent intent = new Intent(context, ZaldaRixActivity.class);
        if (SDKPreference.isLoginSuccess(context)) {
            context.startActivity(intent);
        } else {
            new ChatDialog(context).setTitle("温馨提示").setMessage(SDKPreference.getFailureInfo(context)).setRightButton("确定", null).show();
        }
    }

    /**
     * Uses the same login gate, for LookFeedBackActivity, the list of sent feedback.
     */
    public void startFeedBackListActivity(Context context) {
        Intent intent = new Intent(context, LookFeedBackActivity.class);
        if (SDKPreference.isLoginSuccess(context)) {
            context.startActivity(intent);
        } else {
            new ChatDialog(context).setTitle("温馨提示").setMessage(SDKPreference.getFailureInfo(context)).setRightButton("确定", null).show();
        }
    }

    /**
     * 获取自定义字段
     */
    public void getCustomField(Context context, FieldCallBack callBack) {
        NetCloud.getCustomField(context, callBack);
    }

    /**
     * 获取当前未读消息
     */
    public void getIMUnReadMessageCount(Context context, CallBack callBack) {
        NetCloud.getIMUnReadMessageCount(context, callBack);
    }

    /**
     * 释放OkhttpClient的资源
     */
    public void releaseResource() {
        // Clears the manager and its client; the next HttpRequestManager.getInstance call builds
        // new ones.
        HttpRequestManager.releaseResource();
    }
}
