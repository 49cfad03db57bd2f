/*
 * Handles the reply to the forgot-password next step, which submits the account and code entered
 * on ForgetPassActivity. onStart shows a loading indicator, and both onSuccess and onFailure
 * dismiss it. On success it resets the form and countdown, then opens ResetPassActivity with the
 * account and the code. A non-success status shows the server message in a dialog. A null parse
 * result or a network failure shows a toast. Whenever the response parses, its status code goes to
 * analytics.
 */
package com.velvora.login;

import android.content.Context;
import android.content.Intent;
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

class ForgetPassNextCallback extends LoginAwareCallback {
	
	final ForgetPassActivity activity;
	final String phoneOrEmail;
	/**
	 * The code sent with this request, passed on unchanged as the verify_code extra.
	 */
	final String verifyCode;

	ForgetPassNextCallback(ForgetPassActivity activity, Context context,
			boolean checkLogin, String phoneOrEmail, String verifyCode) {
		super(context, checkLogin);
		this.activity = activity;
		this.phoneOrEmail = phoneOrEmail;
		this.verifyCode = verifyCode;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		UiHelper.showLoading(this.activity);
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		UiHelper.dismissLoading();
		DebugLog.logDebug(json);
		BaseResponse baseResponse = null;
		try {
			baseResponse = JSON.parseObject(json, BaseResponse.class);
			if (baseResponse != null) {
				SensorsTracker.trackEvent(activity, "other_findPassword_next", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code()+""}));
				if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
					// The form is cleared and the countdown stopped before leaving, so on return
					// the screen shows empty fields and an enabled get-code button.
					activity.et_auth_code.setText("");
					activity.register_phone.setText("");
					activity.get_auth_code.setText(R.string.reg_get_code);
					activity.dynamicHandler.removeMessages(111);
					activity.get_auth_code.setEnabled(true);
					Intent intent = new Intent(activity, ResetPassActivity.class);
					// phoneOrEmail goes out as "mobile" in codeType 0 and as "email" otherwise.
					// The other extra is sent empty, so only one carries a value.
					if(activity.codeType==0){
						intent.putExtra("mobile", phoneOrEmail);
						intent.putExtra("email", "");
					}else{
						intent.putExtra("mobile", "");
						intent.putExtra("email", phoneOrEmail);
					}
					intent.putExtra("verify_code", verifyCode);
					activity.startActivityForResult(intent, 22345);
				} else {
					String msg = baseResponse.getMsg();
					// An empty server message falls back to load_net_data_failure.
					if (TextUtils.isEmpty(msg)) msg = activity.getResources().getString(R.string.load_net_data_failure); 
					AppWarnDialog appWarnDialog = new AppWarnDialog(activity, R.style.customDialog);
					appWarnDialog.show();
					appWarnDialog.setOneButton(true);
					appWarnDialog.setMessage(msg);
					appWarnDialog.setKnowButton(R.string.confirm);
					// Pressing the dialog's button goes through ForgetPassNextDialogCallback,
					// which dismisses the dialog.
					appWarnDialog.setListener(new ForgetPassNextDialogCallback(this, appWarnDialog));
				}
			} else {
				UiHelper.showToastRes(activity, R.string.load_net_data_failure);
			}
		} catch (Exception e) {
			// Exceptions from parsing or from the form reset are only logged, and no message is
			// shown.
			DebugLog.logException(e);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		UiHelper.dismissLoading();
		UiHelper.showToastRes(activity, R.string.load_net_data_failure);
	}
}
