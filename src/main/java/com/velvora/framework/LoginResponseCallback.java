/*
 * Receives the login response that carries chat credentials. On status 200 it stores identifier
 * and signature in the TUserInfo singleton, copies the group id and message type to the activity,
 * and calls loginIm, whose result TimLoginCallback handles. A non-200 status and a request error
 * each add 50 to loadProgress. A parse exception, such as null data, is only logged and adds
 * nothing.
 */
package com.velvora.framework;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.TUserDataResponse;
import com.velvora.framework.model.TUserInfo;

class LoginResponseCallback implements RequestListener {
	final PlayCourseActivity activity;
	LoginResponseCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			TUserDataResponse mResult = JSON.parseObject(response,
					TUserDataResponse.class);
			if (mResult != null
					&& "200".equals(""
							+ mResult.getStatus_code())) {
				TUserInfo.getInstance().setId(mResult.data.user.identifier);
				TUserInfo.getInstance().setUserSig(mResult.data.user.signature);
				// groupId must be set before loginIm, since TimLoginCallback.onSuccess builds the
				// group chat presenter from it.
				activity.groupId = mResult.data.lesson.group_id;
				activity.messageType = mResult.data.msg_type;
				activity.loginIm();
			} else {
				activity.loadProgress+=50;
				activity.dismissProgressIfReady();
				Toast.makeText(activity, "error, login again", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {

		try {
			// Unlike PptRequestCallback, this skips the dialog once the activity is finishing; a
			// failing show() is logged, not thrown.
			if (!activity.isFinishing()
					&& activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	@Override
	public void onRequestError(ResultHolder resultHolder) {
		activity.loadProgress+=50;
		activity.dismissProgressIfReady();
		ToastUtils.showError(activity, resultHolder);
	}

	@Override
	public void onRequestCancel() {

	}

	@Override
	public void onRequestFinish() {

	}

}
