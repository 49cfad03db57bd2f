/*
 * When the coupon dialog closes, this reloads the fragment's coupons through the fragment's shared
 * callback, but only if needRefresh was raised. When there is no connection it shows a
 * network-failure toast instead.
 */
package com.velvora.framework.coupon;

import android.content.DialogInterface;

import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.R;
import com.velvora.framework.helper.CourseRequest;

class CouponDialogDismissListener implements DialogInterface.OnDismissListener {

	final MyCouponFragment fragment;

	CouponDialogDismissListener(MyCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (fragment.needRefresh == true) {
			if (NetworkUtils.isConnected(fragment.getActivity())) {
				CourseRequest.fetchMyCoupon(fragment.getContext(), fragment.callback);
			} else {
				ToastUtils.showToast(fragment.getContext(),
                        fragment.getResources()
								.getString(R.string.load_net_data_failure));
			}
			// The flag is cleared even when offline, so a later dismiss does not retry unless the
			// flag is raised again.
			fragment.needRefresh=false;
		}
	}

}
