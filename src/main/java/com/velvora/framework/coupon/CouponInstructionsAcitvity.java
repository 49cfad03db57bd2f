/*
 * Shows a screen of coupon questions and answers. onCreate binds the title, back button and list,
 * then loadData creates the progress dialog and the adapter before it requests the data.
 * CouponInstructionsCallback receives the result and reads the package-private adapter,
 * couponListView and progressDialog fields to fill the list and close the dialog. Those fields
 * must stay visible to it and be set before the request starts.
 */
package com.velvora.framework.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.framework.R;
import com.velvora.framework.helper.CourseRequest;

public class CouponInstructionsAcitvity extends Activity implements
		View.OnClickListener {

	ListView couponListView;
	CouponInstructionsAdapter adapter;

	ProgressDialog progressDialog;
	private TextView titleText;
	private ImageView backButton;
	/**
	 * Created along with the activity and holding a reference to it, so the callback can reach the
	 * fields once loadData has set them.
	 */
	private RequestListener callback = new CouponInstructionsCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_coupon_instructions);

		bindViews();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.navi_title_text);
		backButton = (ImageView) findViewById(R.id.navi_back_btn);
		couponListView = (ListView) findViewById(R.id.lv_coupon);
		backButton.setOnClickListener(this);
	}

	private void loadData() {
		// Created before the request so the callback's show and cancel calls find a dialog.
		progressDialog = DialogUtils.createRefreshDialog(this);
		titleText.setText(getResources().getString(R.string.coupon_instructions));
		adapter = new CouponInstructionsAdapter(this);
		if (NetworkUtils.isConnected(CouponInstructionsAcitvity.this)) {
			CourseRequest.fetchCouponInstructions(getApplicationContext(), callback);
		} else {
			ToastUtils.showToast(getApplicationContext(),
					getResources()
							.getString(R.string.load_net_data_failure));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navi_back_btn) {
			finish();
		}
	}

}
