/*
 * Handles the user-info response that bindMobile requests when no phone number is cached, and
 * answers the pending JS bind callback through NativeBridge.invokeBindCallback. A 200 status with
 * at least one non-empty number stores both numbers in preferences and answers true. A 200 status
 * with both numbers empty shows BundlePhoneDialog and answers false, and any other outcome answers
 * false. It shares bindTimedOut and bindTimeoutTask with BindTimeoutTask; finishing or cancelling
 * the request stops that ticker.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.UserUserData;
import com.velvora.framework.model.UserUserResponse;
import com.velvora.framework.view2.BundlePhoneDialog;

final class BindMobileRequestCallback implements RequestListener {
	@Override
	public void onRequestPreExecute() {

	}
	@Override
	public void onRequestSuccess(String result) {
		// Once the timeout has answered false, a late response is dropped, so it neither writes
		// preferences nor shows the dialog.
		if (NativeBridge.bindTimedOut)
			return;
		
		try {
			UserUserResponse resp = JSON.parseObject(result,
					UserUserResponse.class);

			if (resp != null) {
				// Appending "" turns the status into a string whatever the getter's type, so 200
				// as a number and "200" as text both match.
				if ("200".equals(resp.getStatus_code() + "")) {
					UserUserData userInfo = resp.data;
					if (userInfo != null) {
						String contactMobile = userInfo.contact_mobile;
						String mobile = userInfo.mobile;

						if (TextUtils.isEmpty(mobile)
								&& TextUtils.isEmpty(contactMobile)) {
							BundlePhoneDialog dialog = new BundlePhoneDialog(
									NativeBridge.currentActivity,
									R.style.customDialog);
							dialog.show();
							NativeBridge.invokeBindCallback(false);
							return;
						}

						// Both keys are written even when one number is empty, so a stale value
						// from an earlier account is overwritten.
						PrefsUtils
								.putString(
										NativeBridge.currentActivity,
										"user_info_preferences_file",
										"contact_mobile",
										contactMobile);
						PrefsUtils.putString(NativeBridge.currentActivity,
								"user_info_preferences_file",
								"mobile", mobile);
						NativeBridge.invokeBindCallback(true);
						return;
					}
				}
			}
			NativeBridge.invokeBindCallback(false);
		} catch (Exception e) {
			// A parse or runtime failure is handled like a network error: the user gets a toast
			// and JS gets false.
			ToastUtils.showLongToast(NativeBridge.currentActivity,
					R.string.network_error);
			NativeBridge.invokeBindCallback(false);
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}
	@Override
	public void onRequestFinish() {
		// Stopping the ticker here keeps a response that arrives before the 30th tick from being
		// followed by a timeout answer.
		NativeBridge.handler.removeCallbacks(NativeBridge.bindTimeoutTask);
	}
	@Override
	public void onRequestError(ResultHolder holder) {
		ToastUtils.showLongToast(NativeBridge.currentActivity,
				R.string.network_error);
		NativeBridge.invokeBindCallback(false);
	}
	@Override
	public void onRequestCancel() {
		NativeBridge.handler.removeCallbacks(NativeBridge.bindTimeoutTask);
	}
}
