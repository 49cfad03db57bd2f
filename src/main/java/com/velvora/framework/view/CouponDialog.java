/*
 * A dialog for redeeming a coupon code. The redeem button enables once the code has 8 characters
 * with spaces removed. The code is then sent through CourseRequest.getCoupon with mInfoListener as
 * the callback. On a success with coupon data, the input panel is replaced by the coupon's details
 * and a use button. Tapping the use button dismisses the dialog and posts a UseCouponEvent on the
 * default EventBus. status_code holds the last request outcome and is reused by the close tracking
 * event.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.baselib.util.TipsViewUtil;
import com.velvora.framework.CourseLiveUtil;
import com.velvora.framework.R;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.coupon.MyCouponFragment;
import com.velvora.framework.event.UseCouponEvent;
import com.velvora.framework.model.Coupon;
import com.velvora.framework.model.CouponUse;
import com.velvora.framework.util.SensorsCode;
import com.velvora.framework.util.StringUtils;

import de.greenrobot.event.EventBus;

public class CouponDialog extends Dialog implements View.OnClickListener{
	
	private InputMethodManager imm = null;
    
	private TextView tv_coupon, tv_coupon_value, tv_coupon_att1, tv_coupon_att2, tv_coupon_att3, tv_tips;
	private LinearLayout ll_content_layout, ll_coupon_item2;
	private Button btn_duihuan, btn_use;
	private ImageView iv_close;
	private EditText  et_inputCode;
	private Context mContext;
	private MyCouponFragment fragment;
	/**
	 * The fragment is cast to MyCouponFragment, so any other Fragment type throws here; null
	 * passes through and is checked before use.
	 */
	public CouponDialog(Context context, int themeResId, Fragment fragment) {
		super(context, themeResId);
		mContext = context;
		this.fragment = (MyCouponFragment) fragment;
		setContentView(R.layout.layout_coupon_dialog);
        
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = DensityUtil.getDensity(context);// 像素密度,屏幕分辨率
        int[] WHPixels = DensityUtil.getSrceenPixels(context);
        // The width leaves 15dp of the screen uncovered; for example, a 1080px screen at density 3
        // gives 1080 - 45 = 1035px.
        lp.width = (int) (WHPixels[0] - 15 * density);
        
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Only the close icon or a back press can dismiss the dialog, not a touch outside it.
        setCanceledOnTouchOutside(false);
        
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_coupon_value = (TextView) findViewById(R.id.tv_coupon_value);
        tv_coupon_att1= (TextView) findViewById(R.id.tv_coupon_att1);
        tv_coupon_att2= (TextView) findViewById(R.id.tv_coupon_att2);
        tv_coupon_att3 = (TextView) findViewById(R.id.tv_coupon_att3);
        // Starts in input mode: tips and the input panel are visible, while the coupon item and
        // the use button stay hidden until a successful redeem.
        tv_tips.setVisibility(View.VISIBLE);
        
        ll_content_layout = (LinearLayout) findViewById(R.id.ll_content_layout);
        ll_content_layout.setVisibility(View.VISIBLE);
        ll_coupon_item2 = (LinearLayout) findViewById(R.id.ll_coupon_item2);
        ll_coupon_item2.setVisibility(View.GONE);
        btn_duihuan = (Button) findViewById(R.id.btn_duihuan);
        btn_use = (Button) findViewById(R.id.btn_use);
        btn_use.setVisibility(View.GONE);
        
        et_inputCode = (EditText) findViewById(R.id.et_inputCode);
        
        iv_close.setOnClickListener(this);
        btn_duihuan.setOnClickListener(this);
        btn_use.setOnClickListener(this);
        et_inputCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				bundleEnable();
			}
		});
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mProgressDialog = TipsViewUtil.waitProgressDialog(getContext());
        // Field initializers run before this constructor body, so listener is already set here.
        setOnShowListener(listener);
	}
	OnShowListener listener = new OnShowListener() {
		public void onShow(DialogInterface dialogInterface) {
			// When the dialog appears, the soft input is toggled with HIDE_NOT_ALWAYS if the input
			// method manager reports active.
			if (imm != null && imm.isActive()) {
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
	private void bundleEnable() {
		// Spaces are ignored in the length count; for example, "ABCD 1234" counts as 8 and enables
		// the button.
		String code = et_inputCode.getText().toString().replace(" ", "");
		if (code.length() == 8) {// 可用
			btn_duihuan.setEnabled(true);
		} else {
			btn_duihuan.setEnabled(false);
		}
	}
	
	private ProgressDialog mProgressDialog;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_close) {
			// Reports the last status_code, which is "" if no request has finished yet.
			CourseLiveUtil.onSensorsAEvent(getContext(), "personCenter_coupon_close",
					SensorsCode.getMap("personCenter_coupon_close", status_code, "", "personCenter_coupon"));
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			dismiss();
		} else if (v.getId() == R.id.btn_duihuan) {
			if (! NetworkUtil.isNetworkAvailable(mContext)) {
				Tips.tipShort(getContext(), getContext().getResources().getString(R.string.no_network));
			} else {
				// Spaces are removed and the code is passed through StringUtils.ToDBC before it is
				// sent.
				CourseRequest.getCoupon(getContext(), StringUtils.ToDBC(et_inputCode.getText().toString().replace(" ", "")), 
						mInfoListener);
			}
		} else if (v.getId() == R.id.btn_use) {
			dismiss();
			EventBus.getDefault().post(new UseCouponEvent());
		}
	}
	/**
	 * Set to "200" on success or to the error code on failure, and read by both the redeem and
	 * close tracking events.
	 */
	private String status_code = "";
	private StringApiBizListener mInfoListener = new StringApiBizListener() {

		@Override
		public void onRequestPreExecute() {
			// The progress dialog is cancelled in onRequestSuccess, onRequestError and onRequestCancel.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		public void onRequestFinish() {

		}

		@Override
		public void onRequestSuccess(String baseBean) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			// The success event always reports "200". The listener does not read a status from the
			// body.
			status_code = "200";
			CourseLiveUtil.onSensorsAEvent(CouponDialog.this.getContext(), "personCenter_coupon_redeem", 
					SensorsCode.getMap("personCenter_coupon_redeem", status_code, "", "personCenter_coupon"));
			
			try {
				CouponUse couponUse = JSON.parseObject(baseBean, CouponUse.class);
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(et_inputCode.getWindowToken(), 0);
				}
				
				// The dialog switches to result mode only when the parsed body has data; otherwise
				// it stays in input mode with the field cleared.
				if (couponUse != null && couponUse.data != null) {
					btn_duihuan.setVisibility(View.GONE);
            		tv_tips.setVisibility(View.GONE);
            		ll_content_layout.setVisibility(View.GONE);
            		
            		tv_coupon.setText(mContext.getResources().getString(R.string.get_coupon_code));
            		setCoupon(couponUse.data);
            		btn_use.setVisibility(View.VISIBLE);
            		ll_coupon_item2.setVisibility(View.VISIBLE);
            		
            		if (fragment != null) {
            			// Flags the owning fragment that a coupon was redeemed.
            			fragment.getCouponStatu = true;
            		}
				}
				
				// Clearing the field runs bundleEnable, which disables the redeem button again. A
				// parse exception skips this line, so the code then stays in the field.
				et_inputCode.setText("");
				
			} catch (Exception e) {
				LogUtils.d("json数据异常");
				LogUtils.exception(e);
			}
		}

		@Override
		public void onRequestError(RequestError error) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			status_code = "" + error.errCode;
			CourseLiveUtil.onSensorsAEvent(CouponDialog.this.getContext(), "personCenter_coupon_redeem", 
					SensorsCode.getMap("personCenter_coupon_redeem", status_code, "", "personCenter_coupon"));
			// The server's error message replaces the tips text, and the field is cleared so the
			// code can be typed again.
			tv_tips.setText(error.msg);
			et_inputCode.setText("");
		}

		@Override
		public void onRequestCancel() {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			et_inputCode.setText("");
		}

	};
	/**
	 * Copies the value, the need, the condition and the time fields into the four coupon text
	 * views. The caller has already checked that coupon is not null.
	 */
	private void setCoupon(Coupon coupon) {
		tv_coupon_value.setText(coupon.coupon_value);
		tv_coupon_att1.setText(coupon.coupon_need);
		tv_coupon_att2.setText(coupon.coupon_condition);
		tv_coupon_att3.setText(coupon.coupon_time);
	}
	
}
