/*
 * Handles the my-coupons response for MyCouponFragment. On status 200 it stores the parsed coupon
 * list on the fragment, then shows either the list, with the adapter re-attached, or the
 * empty-state layout. The progress dialog and error toast are skipped once the fragment has no
 * activity.
 */
package com.velvora.framework.coupon;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.Coupon;
import com.velvora.framework.model.CouponUser;

import java.util.ArrayList;

class CouponUserCallback implements RequestListener {

	final MyCouponFragment fragment;

	CouponUserCallback(MyCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSuccess(String responseInfo) {
		try {
			CouponUser user = JSON.parseObject(responseInfo, CouponUser.class);
			if ("200".equals(user.status_code)) {
				fragment.coupons=new ArrayList<Coupon>();
				// The fragment keeps the parsed list itself. A null data field throws at size()
				// and lands in the catch, which leaves both views as they were.
				fragment.coupons=user.data;
				if (fragment.coupons.size()!=0) {
					fragment.couponListView.setVisibility(View.VISIBLE);
					fragment.noCouponLayout
							.setVisibility(View.GONE);
					// Re-attaching the adapter makes the list view query the count and rows again,
					// which refreshes it after a reload triggered by a dialog dismiss.
					fragment.adapter.setCoupons(fragment.coupons);
					fragment.couponListView.setAdapter(fragment.adapter);
				} else {
					fragment.couponListView.setVisibility(View.GONE);
					fragment.noCouponLayout
							.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}

		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}

	}

	@Override
	public void onRequestPreExecute() {
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onRequestError(ResultHolder result) {
		if (fragment.getActivity() != null && fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null) {
			ToastUtils.showError(fragment.getActivity(), result);
		}
	}

	@Override
	public void onRequestCancel() {

	}

}
