/*
 * Handles the upload result for AllExercisesFragment2's taskQuestion, with a loading dialog shown
 * from onStart until the reply. On a success status_code, the question is saved through
 * taskQuestionDao. The exception is when the current group's type is not 1 and isFinally is set;
 * then the question is posted as a DbUpdata event on the default EventBus instead. A type-1 group
 * always writes locally, whatever isFinally holds.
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

class ExerciseUploadCallbackB implements ApiListener {
    final AllExercisesFragment2 fragment;

    ExerciseUploadCallbackB(AllExercisesFragment2 fragment) {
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
        // For null responses, only the dialog is dismissed and nothing below
        // runs.
        if (response == null) {
            return;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(response);
            // getInteger returns an Integer, so a missing status_code unboxes null and throws, and
            // the catch below logs it.
            int status_code = jsonObject.getInteger("status_code");
            if (status_code == BaseConstants.SUCCESS_CODE) {
                DebugLog.logInfo("上传data成功");
                // currentGroup must be non-null here; a null group throws, and the catch only logs
                // it, so nothing is saved.
                if (this.fragment.currentGroup.type == 1) {
                    this.fragment.taskQuestionDao.updateQuestionDesc(this.fragment.taskQuestion);
                    this.fragment.taskQuestionDao.updateQuestionData(this.fragment.taskQuestion);
                    this.fragment.taskQuestionDao.updateQuestionRight(this.fragment.taskQuestion);
                } else if (this.fragment.isFinally) {
                    EventBus.getDefault().post(new DbUpdata(this.fragment.taskQuestion));
                } else {
                    this.fragment.taskQuestionDao.updateQuestionDesc(this.fragment.taskQuestion);
                    this.fragment.taskQuestionDao.updateQuestionData(this.fragment.taskQuestion);
                    this.fragment.taskQuestionDao.updateQuestionRight(this.fragment.taskQuestion);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // An error while dismissing is logged rather than thrown out of the callback.
        try {
            DialogHelper.dismissLoading();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
