/*
 * Applies the user's purchase status to PersonalFragment. The body's "data" object is parsed into
 * Userstatus and stored on the fragment. When is_buy is 1 and is_fill is 0, the read-info view and
 * red point are shown, a per-user red-point preference is set to true and RedPointEvent(1) is
 * posted. Otherwise they are hidden, the preference is set to false and RedPointEvent(0) is
 * posted. Buyers then get their aid amount fetched through AidMoneyCallback; for others the amount
 * text is cleared.
 */
package com.velvora.person;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.model.RedPointEvent;
import com.velvora.model.Userstatus;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

class UserStatusCallback implements ApiListener {
    final PersonalFragment fragment;

    UserStatusCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String response) {
        try {

            // A body without a "data" field throws here, which skips every step below, including
            // the red-point update.
            fragment.userStatus = JSON.parseObject(JSON.parseObject(response)
                    .get("data").toString(), Userstatus.class);

            if (fragment.userStatus != null &&
                    fragment.userStatus.is_buy == 1 &&
                    fragment.userStatus.is_fill == 0) {
                fragment.readInfoView.setVisibility(View.VISIBLE);
                fragment.redPointView.setVisibility(View.VISIBLE);
                // The key is the user id followed by "_iv_red_point"; for example, user 42 gives
                // "42_iv_red_point".
                PrefsUtils.putBoolean(fragment.getActivity(), UserInfo.getInstance
                        (fragment.getActivity()).userId + "_iv_red_point", true);
                EventBus.getDefault().post(new RedPointEvent(1));
            } else {
                // INVISIBLE hides the views but keeps their layout space.
                fragment.readInfoView.setVisibility(View.INVISIBLE);
                fragment.redPointView.setVisibility(View.INVISIBLE);

                PrefsUtils.putBoolean(fragment.getActivity(), UserInfo.getInstance
                        (fragment.getActivity()).userId + "_iv_red_point", false);
                EventBus.getDefault().post(new RedPointEvent(0));
            }

            /**
             * 我要助学金id
             */
            if (fragment.userStatus != null && fragment.userStatus.is_buy == 1) {
                // This callback is passed along so AidMoneyCallback can reach the fragment's
                // amount view; checkLogin is false.
                fragment.dataManager.fetchMoney(new AidMoneyCallback(this, fragment.getActivity(), false));
            } else {
                fragment.financialAidNumView.setText("");
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
