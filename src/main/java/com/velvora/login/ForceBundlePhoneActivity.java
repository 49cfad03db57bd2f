/*
 * Shows a screen that the user cannot leave with the back key, where a phone number must be bound
 * with a verification code of at least six characters. The two text watchers call
 * updateButtonStates, which enables each button from the current input. Tapping get-code checks
 * the number, puts the button into a sending state and calls SmsApi.sendSmsCodeFrom. Tapping bind
 * hides the keyboard and submits phone and code through SmsApi.verifyContactMobile. The
 * package-visible fields and the final methods are reachable from the watcher, handler and
 * callback objects, which all receive this activity.
 */
package com.velvora.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.api.SmsApi;

/**
 * 强制绑定手机
 * 
 */
public class ForceBundlePhoneActivity extends CoreFragmentActivity {

	private static int NONE_FLAG = -1;
	private static int ERROR_FLAG = -2;
	// 是否第一次获取验证码
	boolean isFirstTimeSend = true;
	private ImageView iv_close;
	private EditText et_inputPhone;
	EditText et_inputCode;
	private SmsApi smsApi;
	Button get_code_button;
	Button btn_bundle;
	LinearLayout lb_bundleOk;
	LinearLayout lb_startBundle;
	ImageView iv_ok;
	LinearLayout input_code_linearlayout;
	int count = 60;
	/**
	 * Created during construction and given this activity; this class itself never posts to it.
	 */
	Handler dynamicHandler = new ForceBundlePhoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_force_bundle);
		initView();
	}

	private void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		et_inputPhone = (EditText) findViewById(R.id.et_inputPhone);
		et_inputCode = (EditText) findViewById(R.id.et_inputCode);
		get_code_button = (Button) findViewById(R.id.btn_getCode);
		// Must run after get_code_button is looked up; at this point the colour follows whatever
		// enabled state the layout gave the button.
		updateGetCodeColor(true);
		btn_bundle = (Button) findViewById(R.id.btn_bundle);
		get_code_button.setOnClickListener(this);
		btn_bundle.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		// Hidden, so the close branch in onClickEvent only runs if something makes the icon
		// visible again; with onBackPressed empty, the user has no shown way to dismiss the
		// screen.
		iv_close.setVisibility(View.INVISIBLE);
		lb_startBundle = (LinearLayout) findViewById(R.id.ll_startBundle);
		lb_bundleOk = (LinearLayout) findViewById(R.id.ll_bundleOk);
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		input_code_linearlayout = (LinearLayout) findViewById(R.id.ll_input_code);
		// 监听文本输入
		et_inputPhone.addTextChangedListener(new PhoneTextWatcher(this));
		et_inputCode.addTextChangedListener(new CodeTextWatcher(this));
		smsApi = new SmsApi(this);
	}

	/**
	 * Picks one of three text colours: clickable and enabled gives main_theme_color, clickable but
	 * disabled gives the 50 variant, and not clickable gives grey rgb(155,155,155) whatever the
	 * enabled state.
	 */
	final void updateGetCodeColor(boolean clickable) {
		if (clickable) {
			if (get_code_button.isEnabled()) {
				get_code_button.setTextColor(getResources().getColor(
						R.color.main_theme_color));
			} else {
				get_code_button.setTextColor(getResources().getColor(
						R.color.main_theme_color_50));
			}
		} else {
			get_code_button.setTextColor(Color.rgb(155, 155, 155));
		}
	}

	@Override
	public void onBackPressed() {
		// 对于强制绑定手机账号，点击返回键啥都不做
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.btn_getCode) {
			onGetCodeClicked();
		} else if (v.getId() == R.id.btn_bundle) {
			onBundleClicked();
		} else if (v.getId() == R.id.iv_close) {
			SensorsTracker.trackEvent(ForceBundlePhoneActivity.this, "other_bindCellphone_closeBound", null, null);
			finish();
			// Passing 0 for both animations removes the exit transition, so the screen closes
			// without animating.
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Get-code needs only a non-empty phone, while bind also needs a code of six or more
	 * characters; for example phone "13800000000" with code "12345" enables get-code but leaves
	 * bind disabled.
	 */
	final void updateButtonStates() {
		String phone = et_inputPhone.getText().toString();
		String code = et_inputCode.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			get_code_button.setEnabled(false);
		} else {
			get_code_button.setEnabled(true);
		}
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
				|| code.length() < 6) {
			btn_bundle.setEnabled(false);
		} else {
			btn_bundle.setEnabled(true);
		}
	}

	/**
	 * 第一次是短信验证码，获取到后，再次获取是 语音验证码
	 */
	private void onGetCodeClicked() {
		// The empty check comes first so an empty field gets the "not null" toast rather than the
		// "not right" one.
		String inputphone = et_inputPhone.getText().toString();
		if (TextUtils.isEmpty(inputphone)) {
			UiHelper.showToastRes(ForceBundlePhoneActivity.this,
					R.string.reg_phone_not_null);
		} else if (!UiHelper.isValidPhone(inputphone)) {
			UiHelper.showToastRes(ForceBundlePhoneActivity.this,
					R.string.reg_phone_not_right);
		} else {
			get_code_button.setText(R.string.reg_sending);
			// Disabled and greyed while the request is in flight, so repeated taps cannot send
			// again.
			get_code_button.setEnabled(false);
			updateGetCodeColor(false);
			// Chooses "0" for the first request and "1" for later ones, per the note above; this
			// class never sets isFirstTimeSend to false.
			if (isFirstTimeSend) {
				requestVerifyCode(inputphone, "0");
			} else {
				requestVerifyCode(inputphone, "1");
			}
		}
	}

	private void requestVerifyCode(String phone, String isvoice) {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		// Without a network the request is never sent, so the button is restored at once: "1"
		// restores the voice-code label and anything else restores the normal get-code label.
		if (!isNetworkAvailable) {
			UiHelper.showToastRes(ForceBundlePhoneActivity.this,
					R.string.no_network);
			get_code_button.setEnabled(true);
			get_code_button.setText("1".equals(isvoice) ? R.string.reg_get_voice_code : R.string.reg_get_code);
			updateGetCodeColor(true);
		} else {
			// 发送验证码
			smsApi.sendSmsCodeFrom(phone, isvoice, "2",
					new ForceBundlePhoneSendCodeCallback(this, this, false));
		}
	}

	private void onBundleClicked() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		View v = btn_bundle;
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		String code = et_inputCode.getText().toString();
		String phone = et_inputPhone.getText().toString();
		// 防止一直点击
		btn_bundle.setEnabled(false);
		smsApi.verifyContactMobile(phone, code,
				new ForceBundlePhoneBindCallback(this, this, false, phone));
	}

}
