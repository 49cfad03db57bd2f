/*
 * Handles the avatar upload response for PersonalFragment, with a loading indicator shown during
 * the request. Success needs both a status_code equal to SUCCESS_CODE and a data status of "1".
 * Then a toast is shown and the user's head_url is pointed at the local photo file and saved. Any
 * other data status shows the server's message. Parse errors are only logged, and a network
 * failure shows an error toast.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.model.UploadPhotoData;
import com.velvora.model.UploadPhotoResponse;
import com.lidroid.xutils.exception.HttpException;

class UploadPhotoCallback extends LoginAwareCallback {
    private final PersonalFragment fragment;

    UploadPhotoCallback(PersonalFragment fragment, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showLoading(fragment.getActivity());
    }

    @Override
    public void onSuccess(String responseData) {
        super.onSuccess(responseData);
        UiHelper.dismissLoading();
        DebugLog.logDebug(responseData);
        try {
            UploadPhotoResponse response = JSON.parseObject(responseData,
                    UploadPhotoResponse.class);
            if (response != null && response.getStatus_code() == BaseConstants.SUCCESS_CODE) {
                UploadPhotoData photoData = response.getData();
                if (photoData != null) {
                    if ("1".equals(photoData.getStatus())) {
                        UiHelper.showToastRes(fragment.getActivity(), R.string.profile_upload_success);
                        // Without a userDetail only the success toast appears and nothing is
                        // saved.
                        if (fragment.userDetail != null) {
                            fragment.userDetail.head_url = "file://" + fragment.photoPath;
                            DebugLog.logDebug("上传后头像路径：" + fragment.userDetail.head_url);
                            fragment.loginManager.updateUser(fragment.userDetail);
                            // Saved both through the login manager and in
                            // user_info_preferences_file, so the two stores hold the same avatar
                            // path.
                            PrefsUtils.putString(fragment.getActivity(), "user_info_preferences_file",
                                    "head_url", fragment.userDetail.head_url);
                        }
                    } else {
                        UiHelper.showToastText(fragment.getActivity(), photoData.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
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
