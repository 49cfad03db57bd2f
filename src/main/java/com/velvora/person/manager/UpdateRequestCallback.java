/*
 * Receives the update check response on the owning UpdateManager's behalf, parses it with
 * fastjson, and compares it with the update saved in ProjectPrefs to decide whether to call
 * showUpdateDialog.
 */
package com.velvora.person.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.model.UpdateDetail;
import com.velvora.model.UpdateInfo;
import com.lidroid.xutils.exception.HttpException;

/**
 * Handles the update check response. It shows the dialog for a forced update or a version not already saved, and
 * remembers non-forced updates so they are offered only once.
 */
class UpdateRequestCallback extends LoginAwareCallback {

    final UpdateManager owner;

    UpdateRequestCallback(UpdateManager outer, Context context, boolean isCheckLogin) {
        super(context, isCheckLogin);
        owner = outer;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String result) {
        // The loading indicator is dismissed on success here and on failure below.
        super.onSuccess(result);
        UiHelper.dismissLoading();
        DebugLog.logDebug(result);
        // Any exception in this block, such as a null data object or a null has_update field, is
        // caught and logged, so a malformed response shows nothing.
        try {

            UpdateInfo info = JSON.parseObject(result, UpdateInfo.class);
            if (info != null) {
                UpdateDetail update = info.data.update;
                if (update != null) {
                    if (update.has_update.equals("1")) {
                        // Example: saved version_code "12"; a new non-forced update with "12"
                        // shows nothing, one with "13" shows the dialog, and a forced update with
                        // "12" still shows it.
                        if (!TextUtils.isEmpty(ProjectPrefs.getInstance().getIsUpdate())) {
                            UpdateDetail save_update = JSON.parseObject(ProjectPrefs.getInstance().getIsUpdate(), UpdateDetail.class);
                            if (update.is_force.equals("1") || !update.version_code.equals(save_update.version_code)) {
                                owner.showUpdateDialog(update);
                            }
                        } else {
                            owner.showUpdateDialog(update);
                        }

                        // Forced updates are never saved, so the stored value keeps the last
                        // non-forced update and forced ones reach the dialog on every check.
                        if (!update.is_force.equals("1")) {
                            ProjectPrefs.getInstance().setIsUpdate(JSON.toJSONString(update));
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String desc) {
        super.onFailure(error, desc);
        UiHelper.dismissLoading();
        DebugLog.logError(desc);
    }
}
