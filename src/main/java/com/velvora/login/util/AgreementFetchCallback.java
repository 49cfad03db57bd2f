/*
 * Fills the agreement dialog's text view from the /user/agreement reply. On success it reveals the
 * text view, hides the progress bar and parses the body as a BaseResponse. Only when the status is
 * the success code does it parse the body again as UserAgreeResponse and show the content, if that
 * content is not empty. Parse errors are logged and leave the view's existing text as it was.
 */
package com.velvora.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.login.model.UserAgreeData;
import com.velvora.login.model.UserAgreeResponse;

final class AgreementFetchCallback extends LoginAwareCallback {
	final TextView tipView;
	final ProgressBar progressBar;

	AgreementFetchCallback(Context context, boolean checkLogin, TextView tipView,
						   ProgressBar progressBar) {
		super(context, checkLogin);
		this.tipView = tipView;
		this.progressBar = progressBar;
	}

	@Override
	public void onSuccess(String responseInfo) {
		super.onSuccess(responseInfo);
		// These visibility changes happen before parsing, so the spinner disappears even when the
		// content is missing or malformed.
		tipView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		try {
			BaseResponse responseObject = JSON.parseObject(responseInfo, BaseResponse.class);
			if (responseObject != null && responseObject.getStatus_code() == BaseConstants.SUCCESS_CODE) {
				// The same body is parsed a second time, now into the typed response that carries
				// data.content.
				UserAgreeResponse agree = JSON.parseObject(responseInfo,
						UserAgreeResponse.class);
				if (agree != null) {
					UserAgreeData data = agree.data;
					if (data != null && !TextUtils.isEmpty(data.content)) {
						tipView.setText(data.content);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}
}
