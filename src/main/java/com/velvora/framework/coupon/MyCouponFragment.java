/*
 * Shows the user's coupons. onCreateView inflates the layout, binds the views and starts the first
 * fetch, and CouponUserCallback writes the result back into the package-private list, adapter,
 * dialog and coupon fields. Tapping the coupon-code row opens a CouponDialog; when needRefresh is
 * set, its dismissal refetches through the same callback. The instructions row opens a separate
 * activity. The fragment stays registered with EventBus from onCreate to onDestroy so it can react
 * to CouponBackEvent.
 */
package com.velvora.framework.coupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.widget.MyListView;
import com.velvora.framework.R;
import com.velvora.framework.event.CountHolder;
import com.velvora.framework.event.CouponBackEvent;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.Coupon;
import com.velvora.framework.view2.CouponDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCouponFragment extends Fragment implements View.OnClickListener {

	MyListView couponListView;
	CouponAdapter adapter;

	ProgressDialog progressDialog;
	private TextView titleText;
	private ImageView backButton;
	/**
	 * Public so other code can ask for a reload on the next dialog dismissal;
	 * CouponDialogDismissListener performs the reload and resets the flag to false.
	 */
	public boolean needRefresh=false;
	private RelativeLayout couponCodeLayout;
	private LinearLayout instructionsLayout;
	
	LinearLayout noCouponLayout;
	/**
	 * One listener instance serves both the first load and every reload triggered by a dismiss, so
	 * every response updates the same fields.
	 */
	RequestListener callback = new CouponUserCallback(this);
	List<Coupon> coupons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so events can still arrive after the view has been
		// destroyed while the fragment itself lives on.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_my_coupon, container, false);
		bindViews(view);
		// Runs on every view creation, so returning from the back stack fetches the coupons again
		// and builds a new adapter and a new dialog.
		loadData();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void bindViews(View view) {
		titleText = (TextView) view.findViewById(R.id.navi_title_text);
		couponCodeLayout=(RelativeLayout)view.findViewById(R.id.rl_coupon_code);
		instructionsLayout=(LinearLayout)view.findViewById(R.id.ll_instructions);
		noCouponLayout = (LinearLayout) view
				.findViewById(R.id.ll_no_coupom);
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		couponListView = (MyListView) view.findViewById(R.id.lv_coupon);
		couponCodeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		instructionsLayout.setOnClickListener(this);
	}

	private void loadData() {
		titleText.setText(getResources().getString(R.string.my_coupon));
		adapter = new CouponAdapter(getActivity());
		progressDialog = DialogUtils.createRefreshDialog(getActivity());
		if (NetworkUtils.isConnected(getActivity())) {
			CourseRequest.fetchMyCoupon(getContext(), callback);
		} else {
			ToastUtils.showToast(getContext(),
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
			if (getActivity() != null) {
				getActivity().finish();
			}
		}else if(v.getId() == R.id.rl_coupon_code){
			if (getActivity() != null) {
			final CouponDialog dialog = new CouponDialog(getActivity(),
					R.style.customDialog,this);
			
			dialog.setOnDismissListener(new CouponDialogDismissListener(this));
			
			dialog.show();
			}
		}else if(v.getId() == R.id.ll_instructions){
			Intent intent = new Intent(getActivity(),CouponInstructionsAcitvity.class);
			startActivity(intent);
		}

	}

	/**
	 * EventBus delivers this on the main thread because of the method's name. It goes back one
	 * step, then posts a CountHolder with 1 for other subscribers.
	 */
	public void onEventMainThread(CouponBackEvent event) {
		getActivity().onBackPressed();
		EventBus.getDefault().post(new CountHolder(1));
	}

}
