/*
 * Handles the server logout request made from PersonalFragment. A loading indicator is shown while
 * the request runs and dismissed on either outcome. Once the response parses, the local session is
 * torn down: the stored uid is reset to "0", a RnLoginEvent(0) is posted, and the login manager,
 * UserInfo and IM account are logged out. The activity result is then set to OK and the login
 * screen is opened. A failure only shows a network-error toast and leaves the local session in
 * place.
 */
package com.velvora.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.framework.im.ImAccountManager;
import com.velvora.login.LoginActivity;
import com.velvora.login.model.RnLoginEvent;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

class LogoutCallback extends LoginAwareCallback {
    private final PersonalFragment fragment;

    LogoutCallback(PersonalFragment fragment, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showLoading(fragment.getActivity());
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        UiHelper.dismissLoading();
        DebugLog.logDebug(response);
        try {
            BaseResponse logoutResponse = JSON.parseObject(response, BaseResponse.class);
            // Only a null parse result skips the teardown; the body's own fields are not read
            // here.
            if (logoutResponse != null) {
                AppPrefs.getInstance().setUid("0");
                EventBus.getDefault().post(new RnLoginEvent(0));
                fragment.loginManager.logout();

                UserInfo.getInstance(fragment.getActivity()).logout();
                fragment.getActivity().setResult(Activity.RESULT_OK);
                ImAccountManager.logout();
                // The login screen is started last, after every local logout step has run.
                fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        UiHelper.dismissLoading();
        UiHelper.showToastRes(fragment.getActivity(), R.string.load_net_data_failure);
    }
}
