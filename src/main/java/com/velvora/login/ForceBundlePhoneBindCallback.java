/*
 * Handles the server reply to the phone-binding request of ForceBundlePhoneActivity and turns it
 * into messages on the activity's dynamicHandler, which ForceBundlePhoneHandler then acts on. A
 * success status saves the bound number to preferences and posts 333. Any other status posts 444.
 * A null parse result, a thrown exception or a network failure posts 555. Whenever the response
 * parses, its status code is also sent to analytics.
 */
package com.velvora.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

class ForceBundlePhoneBindCallback extends LoginAwareCallback {

	final ForceBundlePhoneActivity activity;
	/**
	 * The number submitted for binding; it is written under contact_mobile only when the server
	 * reports success.
	 */
	final String phone;

	ForceBundlePhoneBindCallback(ForceBundlePhoneActivity activity, Context context, boolean checkLogin, String phone) {
		super(context, checkLogin);
		this.activity = activity;
		this.phone = phone;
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
				// Tracked before branching, so success and error statuses are both recorded under
				// the same event.
				SensorsTracker.trackEvent(activity, "other_bindCellphone_confirmBound", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{baseResponse.getStatus_code()+""}));
				int code = baseResponse.getStatus_code();
				if (code == BaseConstants.SUCCESS_CODE) {
					PrefsUtils.putString(activity, "user_info_preferences_file", "contact_mobile", phone);
					activity.dynamicHandler.sendEmptyMessage(333);
				} else {
					activity.dynamicHandler.sendEmptyMessage(444);
				}
			} else {
				activity.dynamicHandler.sendEmptyMessage(555);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			activity.dynamicHandler.sendEmptyMessage(555);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		UiHelper.showToastRes(activity, R.string.load_net_data_failure);
		activity.dynamicHandler.sendEmptyMessage(555);
	}
}
