/*
 * Reports the result of uploading the fragment's taskQuestion, with a loading dialog shown from
 * onStart until success or failure. When the reply's status_code equals
 * BaseConstants.SUCCESS_CODE, the question goes one of two ways. If fromWrongBook is set, it is
 * posted as a DbUpdata event on the default EventBus; otherwise its description, data and right
 * flag are written back through exerciseCache.
 */
package com.velvora.module_tasksystem.exercises;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.modle.DbUpdata;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

class ExerciseUploadCallback implements ApiListener {
    final AllExercisesFragment fragment;

    ExerciseUploadCallback(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        DialogHelper.showLoading(this.fragment.getActivity());
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String response) {
        DialogHelper.dismissLoading();
        if (response != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // getInteger returns an Integer, so a missing status_code unboxes null and throws,
                // and the catch below logs it.
                int status_code = jsonObject.getInteger("status_code");
                if (status_code == BaseConstants.SUCCESS_CODE) {
                    DebugLog.logInfo("上传data成功");
                    // Any other status code does nothing beyond the dialog dismissal above.
                    if (this.fragment.fromWrongBook) {
                        EventBus.getDefault().post(new DbUpdata(this.fragment.taskQuestion));
                    } else {
                        this.fragment.exerciseCache.updateQuestionDesc(this.fragment.taskQuestion);
                        this.fragment.exerciseCache.updateQuestionData(this.fragment.taskQuestion);
                        this.fragment.exerciseCache.updateQuestionRight(this.fragment.taskQuestion);
                    }
                }
            } catch (Exception e) {
                // Parse and unboxing errors are only logged, and no message reaches the user.
                DebugLog.logDebug("json数据异常");
                DebugLog.logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogHelper.dismissLoading();
    }

}
