/*
 * Receives the coupon-instructions response for CouponInstructionsAcitvity and parses it with
 * fastjson. On a 200 status with non-empty content, it hands the entries to the activity's adapter
 * and attaches the adapter to the list. It also shows the activity's progress dialog before the
 * request and cancels it on success or error.
 */
package com.velvora.framework.coupon;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.CouponInstructions;

class CouponInstructionsCallback implements RequestListener {

	final CouponInstructionsAcitvity activity;

	CouponInstructionsCallback(CouponInstructionsAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String responseInfo) {
		try {
			CouponInstructions instructions = JSON.parseObject(responseInfo,
					CouponInstructions.class);
			// A null content list throws here and is caught below, the same as malformed JSON; in
			// both cases the list stays unattached.
			if ("200".equals(instructions.status_code) && instructions.data!=null
					&& instructions.data.content.size()!=0) {
				activity.adapter.setItems(instructions.data.content);
				activity.couponListView.setAdapter(activity.adapter);
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
		// Runs after the try block so the dialog closes whether or not parsing succeeded.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}

	}

	@Override
	public void onRequestPreExecute() {
		if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestError(ResultHolder result) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
		ToastUtils.showError(activity.getApplicationContext(), result);
	}

	@Override
	public void onRequestCancel() {

	}

}
