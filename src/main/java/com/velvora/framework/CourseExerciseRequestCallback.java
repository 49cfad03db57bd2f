/*
 * Loads the exercise questions for CourseExerciseMainActivity and writes them straight into its
 * fields. The activity's loading dialog is shown before the request and cancelled on finish or
 * error. On a 200 status it stores resp.data, sets totalCount and calls the activity's
 * onEventMainThread directly with a new TaskFanduNextEvent. A non-200 status or a parse failure
 * leaves the fields and the activity untouched, and the failure is only logged.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.CourseExerciseResponse;
import com.velvora.module_tasksystem.modle.TaskFanduNextEvent;
import com.velvora.framework.util.ListUtils;

class CourseExerciseRequestCallback implements RequestListener {
	final CourseExerciseMainActivity activity;
	CourseExerciseRequestCallback(CourseExerciseMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRequestPreExecute() {
		// The isShowing check keeps a repeated request from showing the same dialog twice.
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		
	}
	
	@Override
	public void onRequestSuccess(String result) {
		try {
			CourseExerciseResponse resp = JSON.parseObject(result,
					CourseExerciseResponse.class);

			if (resp != null) {
				if ("200".equals(resp.getStatus_code() + "")) {
					activity.questions = resp.data;
					// A null or empty list gives totalCount 0; for example, 12 questions give 12.
					if (ListUtils.isEmpty(activity.questions))
						activity.totalCount = 0;
					else
						activity.totalCount = activity.questions.size();
					// This is a plain method call, so the activity reacts on the thread that
					// delivered the result, without going through EventBus.
					activity.onEventMainThread(new TaskFanduNextEvent());
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}
	@Override
	public void onRequestFinish() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
	}
	@Override
	public void onRequestError(ResultHolder holder) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.cancel();
		}
		// 设置网络连接错误处理
		ToastUtils.showError(activity, holder);
	}
	@Override
	public void onRequestCancel() {
		
	}
}
