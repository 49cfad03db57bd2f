/*
 * Handles the reply to a code request on ForgetPassActivity. The type field names the request kind
 * for analytics, while the activity's codeType picks the toast and the button wording. A success
 * status shows the matching toast, sets count to 60 and starts the 111 countdown in
 * ForgetPassHandler. A rejected or null response shows a dialog with the server message and
 * restores the get-code button. A network failure shows a toast and restores the button the same
 * way.
 */
package com.velvora.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

class ForgetPassSendCodeCallback extends LoginAwareCallback {

	final ForgetPassActivity activity;
	/**
	 * Only "0" and "1" are tracked, each under its own event name; any other value sends no
	 * analytics event.
	 */
	final String type;

	ForgetPassSendCodeCallback(ForgetPassActivity activity, Context context,
			boolean isLoginAware, String type) {
		super(context, isLoginAware);
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		DebugLog.logDebug(json);
		BaseResponse baseResponse = null;
		try {
			baseResponse = JSON.parseObject(json, BaseResponse.class);
			if(baseResponse != null && "0".equals(this.type)){
				SensorsTracker.trackEvent(activity, "other_findPassword_getAuthCode", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code()+""}));
			}else if(baseResponse != null && "1".equals(this.type)){
				SensorsTracker.trackEvent(activity, "other_findPassword_getVoiceAuthCode", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code()+""}));
			}
				if (baseResponse != null && baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
					// With codeType 0 the sent toast appears only on the first request; with
					// codeType 1 the email toast appears after every success.
					if (activity.firstCodeRequest&&activity.codeType==0) {
						UiHelper.showToastRes(activity, R.string.reg_code_send_success);
					}
					if(activity.codeType==1){
						UiHelper.showToastRes(activity, R.string.email_send_success);
					}
					
					// firstCodeRequest is cleared after any success, so repeated sends skip the
					// first-send toast, and the count restarts at 60.
					activity.firstCodeRequest = false;
					activity.count = 60;
					activity.dynamicHandler.sendEmptyMessageDelayed(111, 1000);
				} else {
					// A null response also reaches this branch, so msg falls back to code_fail.
					String msg = baseResponse != null ? baseResponse.getMsg() : null;
					if (TextUtils.isEmpty(msg)) msg = activity.getResources().getString(R.string.code_fail); 
					AppWarnDialog appWarnDialog = new AppWarnDialog(activity, R.style.customDialog);
					appWarnDialog.show();
					appWarnDialog.setOneButton(true);
					appWarnDialog.setMessage(msg);
					appWarnDialog.setKnowButton(R.string.confirm);
					appWarnDialog.setListener(new ForgetPassSendCodeDialogCallback(this, appWarnDialog));
					// Set back to true only for codeType 0, so the next successful send there
					// shows the first-send toast again.
					if(activity.codeType == 0){
						activity.firstCodeRequest = true;
					}
					activity.get_auth_code.setEnabled(true);
					if(activity.codeType == 0){
						activity.get_auth_code.setText(R.string.reg_get_code);
					}else{
						activity.get_auth_code.setText(R.string.reg_get_voice_code);
					}
					
				}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		UiHelper.showToastRes(activity, R.string.load_net_data_failure);
		if(activity.codeType == 0){
			activity.firstCodeRequest = true;
		}
		activity.get_auth_code.setEnabled(true);
		if(activity.codeType == 0){
			activity.get_auth_code.setText(R.string.reg_get_code);
		}else{
			activity.get_auth_code.setText(R.string.reg_get_voice_code);
		}
		
	}
}
