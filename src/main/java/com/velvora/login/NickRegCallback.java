/*
 * Processes the reply to the final registration request made from NickRegActivity. It parses the
 * body twice: first as a BaseResponse to read the status and report it to analytics, then as
 * UserInfo to get the login token and user record. On success the user is mapped into a field map
 * and saved to AppPrefs and the baselib UserInfo. The flow then posts RnLoginEvent(1), stores the
 * user through the activity's loginHelper and ends in checkOtherUserInfo. Error statuses show a
 * one-button dialog and exceptions show a toast, and both hide the loading dialog first.
 */
package com.velvora.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.login.model.UserData;
import com.velvora.login.model.UserDetail;
import com.velvora.login.model.UserInfo;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the final registration response. On 200 it saves the login key, uid and profile, posts a
 * login event, writes the user to loginHelper and checks whether a phone must be bound.
 */
class NickRegCallback extends LoginAwareCallback {
    final NickRegActivity activity;

    NickRegCallback(final NickRegActivity activity, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the 200 path this class never dismisses the loading dialog. Only the error branches
        // and onFailure do.
        UiHelper.showLoading(activity);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        DebugLog.logDebug(result);
        try {
            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
            // A null parse hides the loading dialog and returns before any analytics event is
            // sent.
            if (baseResponse == null) {
                UiHelper.dismissLoading();
                return;
            }
            SensorsTracker.trackEvent(activity, "other_register_register",
                    Arrays.asList("status_code"),
                    Arrays.asList("" + baseResponse.getStatus_code()));
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                    UiHelper.showToastRes(activity, R.string.reg_success);
                    UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                    // The second parse reads the same body with the typed UserInfo model; if its
                    // status differs or its data is null, nothing happens after the success toast.
                    if (userInfo != null && userInfo.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                        UserData data = userInfo.getData();
                        if (data != null) {
                            String login_key = data.getLogin_token();//登录的key
                            UserDetail user = data.getUser();
                            String is_certified = data.getIs_certified();
                            // A null user throws here, and the catch then hides loading and shows
                            // reg_fail.
                            user.login_key = login_key;
                            user.islogin = 1;
                            com.velvora.baselib.model.UserInfo mUserInfo = com.velvora.baselib.model.UserInfo.getInstance(activity);
                            Map<String, Object> userMap = new HashMap<String, Object>();
                            // uid must be a decimal integer string; for example "1024" is stored
                            // as 1024, while a non-numeric uid throws NumberFormatException into
                            // the catch.
                            userMap.put("uid", Integer.parseInt(user.uid));
                            userMap.put("nick_name", user.nick_name);
                            userMap.put("email", user.email);
                            if (TextUtils.isEmpty(user.sex)) {
                                // Defaulting an empty sex to "0" keeps the parseInt below from
                                // throwing on a blank field.
                                user.sex = "0";
                            }
                            userMap.put("sex", Integer.parseInt(user.sex));
                            userMap.put("head_url", user.head_url);
                            userMap.put("mobile", user.mobile);
                            userMap.put("contact_mobile", user.contact_mobile);
                            // Login key and uid reach prefs after the parseInt calls above, so a
                            // parse that throws leaves nothing saved.
                            AppPrefs.getInstance().setLoginKey(user.login_key);
                            AppPrefs.getInstance().setUid(user.uid);
                            // The baselib UserInfo singleton receives the map together with the
                            // raw token and the certification flag from data.
                            mUserInfo.saveUserInfo(userMap, login_key, is_certified);
                            // The event is posted only on this path, after the prefs and baselib
                            // user info have been written.
                            EventBus.getDefault().post(new RnLoginEvent(1));
                            // update the stored user if present, otherwise insert it
                            if (activity.loginHelper.hasUser(user.uid)) {
                                activity.loginHelper.updateUser(user);
                            } else {
                                activity.loginHelper.insertUser(user);
                            }
                            // Handing off to activity.checkOtherUserInfo is the last step of the
                            // success path.
                            activity.checkOtherUserInfo();
                        }
                    }
                } else {
                    // An error status hides loading before the dialog is built, and an empty
                    // message falls back to reg_fail.
                    UiHelper.dismissLoading();
                    String msg = baseResponse.getMsg();
                    String errorText = TextUtils.isEmpty(msg) ? activity.getResources().getString(R.string.reg_fail) : msg;
                    AppWarnDialog warnDialog = new AppWarnDialog(activity, R.style.customDialog);
                    warnDialog.show();
                    warnDialog.setOneButton(true);
                    warnDialog.setMessage(errorText);
                    warnDialog.setKnowButton(R.string.confirm);
                    warnDialog.setListener(new DialogDismissListener(this, warnDialog));
                }
            }
        } catch (Exception e) {
            // Exceptions from either parse, the uid or sex conversion, or the saves all end up
            // here.
            DebugLog.logException(e);
            UiHelper.dismissLoading();
            UiHelper.showToastRes(activity, R.string.reg_fail);
        }
    }

    @Override
    public void onFailure(HttpException e, String result) {
        super.onFailure(e, result);
        // onSuccess never runs on a transport failure, so loading has to be dismissed here as
        // well.
        UiHelper.dismissLoading();
        UiHelper.showToastRes(activity, R.string.load_net_data_failure);
    }
}
