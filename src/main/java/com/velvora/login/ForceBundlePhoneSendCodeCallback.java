/*
 * Handles the reply to a verification-code request on ForceBundlePhoneActivity. On success it sets
 * count to 60 and starts the 111 countdown ticks in ForceBundlePhoneHandler, showing the sent
 * toast only when isFirstTimeSend is set. On a rejected status, a null parse result or a network
 * failure it sets isFirstTimeSend back to true and restores the get-code button to its enabled
 * default look. A rejected status also shows the server message in a one-button dialog.
 */
package com.velvora.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

class ForceBundlePhoneSendCodeCallback extends LoginAwareCallback {
	
	final ForceBundlePhoneActivity activity;

	ForceBundlePhoneSendCodeCallback(ForceBundlePhoneActivity activity, Context context,
			boolean checkLogin) {
		super(context, checkLogin);
		this.activity = activity;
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
				if (baseResponse != null) {
					if (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE) {
						if (activity.isFirstTimeSend) {
							UiHelper.showToastRes(this.activity, R.string.reg_code_send_success);
						}
						// Cleared on every success, so later resends skip the sent toast until a
						// rejection or failure sets the flag to true again.
						activity.isFirstTimeSend = false;
						activity.count = 60;
						// The first tick arrives after one second, and the handler then counts
						// down from 60 and reschedules itself.
						activity.dynamicHandler.sendEmptyMessageDelayed(111, 1000);
					} else {
						String msg = baseResponse.getMsg();
						// An empty server message falls back to the code_fail string.
						if (TextUtils.isEmpty(msg)) msg = activity.getResources().getString(R.string.code_fail); 
						AppWarnDialog appWarnDialog = new AppWarnDialog(this.activity, R.style.customDialog);
						appWarnDialog.show();
						appWarnDialog.setOneButton(true);
						appWarnDialog.setMessage(msg);
						appWarnDialog.setKnowButton(R.string.confirm);
						appWarnDialog.setListener(new ForceBundlePhoneDialogCallback(this, appWarnDialog));
						// After a rejection, isFirstTimeSend returns to true so the next successful
						// send shows the toast again.
						activity.isFirstTimeSend = true;
						activity.get_code_button.setEnabled(true);
						activity.get_code_button.setText(R.string.reg_get_code);
						activity.updateGetCodeColor(true);
					}
				} else {
					// A null parse result resets the button the same way as a rejection but shows
					// no dialog.
					activity.isFirstTimeSend = true;
					activity.get_code_button.setEnabled(true);
					activity.get_code_button.setText(R.string.reg_get_code);
					activity.updateGetCodeColor(true);
				}
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
			UiHelper.showToastRes(activity, R.string.load_net_data_failure);
			// A network failure toasts load_net_data_failure and restores the same button state as
			// a rejection.
			activity.isFirstTimeSend = true;
			activity.get_code_button.setEnabled(true);
			activity.get_code_button.setText(R.string.reg_get_code);
			activity.updateGetCodeColor(true);
			
		}
}
