/*
 * Handles the server reply after a choice question's answer is submitted, showing a loading dialog
 * on start and dismissing it on success or failure. When the reply's status_code equals the
 * success code and the answer is right for one of the two reading task types below, it posts a
 * TaskNextEvent on the default EventBus. The event carries 1 if isFinally is set and 0 otherwise;
 * other replies and task types only log.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static com.velvora.baselib.util.DebugLog.logDebug;
import static com.velvora.baselib.util.DebugLog.logException;
import static com.velvora.baselib.util.DebugLog.logInfo;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

class ChooseTypeSubmitCallback implements ApiListener {
    final ChooseTypeFragment fragment;

    ChooseTypeSubmitCallback(final ChooseTypeFragment ctf) {
        fragment = ctf;
    }

    @Override
    public void onStart() {
        // The dialog is skipped when the fragment is no longer attached to an activity.
        if (fragment.getActivity() != null) {
            DialogHelper.showLoading(fragment.getActivity());
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String t) {
        DialogHelper.dismissLoading();
        try {
            if (t != null) {
                JSONObject json = JSONObject.parseObject(t);
                // getInteger returns an Integer that is unboxed here, so a reply without
                // status_code throws and lands in the catch below without posting anything.
                int code = json.getInteger("status_code");
                if (code == BaseConstants.SUCCESS_CODE) {
                    logInfo("上传data成功");
                    if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(fragment.taskKey) && fragment.isRight) {
                        EventBus.getDefault().post(new TaskNextEvent(fragment.isFinally ? 1 : 0));
                    } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(fragment.taskKey) && fragment.isRight) {
                        EventBus.getDefault().post(new TaskNextEvent(fragment.isFinally ? 1 : 0));
                    }
                }
            }
        } catch (Exception e) {
            logDebug("json数据异常");
            logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogHelper.dismissLoading();
        // A failure posts no TaskNextEvent.
        DialogHelper.showToastRes(fragment.getActivity(), R.string.load_net_data_failure);
    }
}
