/*
 * Runs the password-reset first step on the registration layout, with the agreement row hidden.
 * The account field accepts a phone number or an email, prefilled from the "username" extra.
 * Tapping get-code sets codeType (0 for a valid phone, 1 for a valid email) and calls
 * SmsApi.sendCode. For a phone the request is "0" while firstCodeRequest is true and "1"
 * otherwise; for an email it is always "0". Tapping next derives codeType again from the current
 * text and calls checkCode with the account and code. When a result with RESULT_OK arrives for
 * request code 22345, the activity sets RESULT_OK and finishes.
 */
package com.velvora.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.SmsApi;
import com.velvora.widget.LinearLayoutView;
import com.velvora.login.util.UmengPages;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码页面
 */
public class ForgetPassActivity extends CoreFragmentActivity {
	private ImageView back_btn;
	ImageView login_logo;
	EditText register_phone;
	EditText et_auth_code;
	Button get_auth_code;
	private Button next_btn;
	private ImageView register_xieyi_img;
	private TextView tv_register_xieyi;
	private String username;
	private LinearLayoutView mRegisterRootView;
	private LinearLayout ll_xieyi;
	private SmsApi accountApi;
	/**
	 * 0 means the account is a phone number and 1 means an email. It starts at 0 and is
	 * overwritten by both onGetCodeClicked and onNextClicked.
	 */
	int codeType;

	/**
	 * Never changed in this class, so from here every phone request is sent with "0".
	 */
	boolean firstCodeRequest = true;
	int count = 60;
	Handler dynamicHandler = new ForgetPassHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		accountApi = new SmsApi(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UmengPages.PAGE_FORGET_PASS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UmengPages.PAGE_FORGET_PASS);
	}

	private void initView() {
		// The extra is the text LoginActivity had in its username field; if the extra is absent
		// this is null, and setText below then leaves the field empty.
		username = getIntent().getStringExtra("username");
		back_btn = (ImageView) findViewById(R.id.login_back_btn);
		login_logo = (ImageView) findViewById(R.id.login_logo);
		register_phone = (EditText) findViewById(R.id.register_phone);
		et_auth_code = (EditText) findViewById(R.id.et_auth_code);
		get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
		next_btn = (Button) findViewById(R.id.next_btn);
		register_xieyi_img = (ImageView) findViewById(R.id.register_xieyi_img);
		tv_register_xieyi = (TextView) findViewById(R.id.tv_register_xieyi);
		mRegisterRootView = (LinearLayoutView) findViewById(R.id.ll_root_view);
		ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
		back_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		get_auth_code.setOnClickListener(this);
		tv_register_xieyi.setOnClickListener(this);
		register_xieyi_img.setOnClickListener(this);
		/** 协议的图片和文字 **/
		ll_xieyi.setVisibility(View.GONE);
		register_phone.setHint(R.string.login_phone_hint);
		// Plain text input rather than a phone keypad, so email characters can be typed; the
		// filter caps input at 100 characters.
		register_phone.setInputType(InputType.TYPE_CLASS_TEXT);
		InputFilter[] filters = { new InputFilter.LengthFilter(100) };
		register_phone.setFilters(filters);
		register_phone.setText(username);
		// 监听文本输入
		et_auth_code.addTextChangedListener(new ForgetPassPhoneWatcher(this));
		register_phone.addTextChangedListener(new ForgetPassClearWatcher(this));
		mRegisterRootView
				.setKeyBordStateListener(new ForgetPassKeyboardListener(this));
	}

	final void updateNextButton() {
		String phone = register_phone.getText().toString();
		String code = et_auth_code.getText().toString();
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() >= 6) {
			next_btn.setEnabled(true);
		} else {
			next_btn.setEnabled(false);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.login_back_btn) {
			BehaviorTracker.logEvent(this, "reset_paw_fir_backBtn");
			this.finish();
		} else if (v.getId() == R.id.next_btn) {
			BehaviorTracker.logEvent(this, "reset_paw_fir_nextBtn");
			onNextClicked();
		} else if (v.getId() == R.id.btn_get_auth_code) {
			// Reads codeType before onGetCodeClicked updates it, so the event reflects the
			// previous request; the first tap always logs the SMS event because codeType starts at
			// 0.
			if (codeType == 0) {
				BehaviorTracker.logEvent(this, "reset_paw_fir_get_authcodeBtn");
			} else {
				BehaviorTracker.logEvent(this, "reset_paw_fir_get_voice_authcodeBtn");
			}
			onGetCodeClicked();
		} else if (v.getId() == R.id.tv_register_xieyi) {

		} else if (v.getId() == R.id.register_xieyi_img) {

		}
	}

	private void onGetCodeClicked() {
		// 第一次是短信验证码，获取到后，再次获取是语音验证码
		String phoneOrEmail = register_phone.getText().toString();
		if (TextUtils.isEmpty(phoneOrEmail)) {
			UiHelper.showToastRes(this, R.string.reg_phone_not_null);
		} else if (UiHelper.isValidPhone(phoneOrEmail)) {
			// The phone test runs before the email test, so input that passes both is treated as a
			// phone.
			codeType = 0;
			get_auth_code.setText(R.string.reg_sending);
			get_auth_code.setEnabled(false);

			if (firstCodeRequest) {
				requestVerifyCode(codeType, phoneOrEmail, "0");
			} else {
				requestVerifyCode(codeType, phoneOrEmail, "1");
			}
		} else if (UiHelper.isValidEmail(phoneOrEmail)) {
			codeType = 1;
			get_auth_code.setText(R.string.reg_sending);
			get_auth_code.setEnabled(false);
			// Email codes skip the firstCodeRequest choice and always send "0".
			requestVerifyCode(codeType, phoneOrEmail, "0");
		} else {
			UiHelper.showToastRes(this, R.string.valid_info_hint);
		}
	}

	private void requestVerifyCode(int codeType, String phoneOrEmail,
			String isVoice) {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		// Without a network nothing is sent, and the label is restored from isVoice ("1" gives the
		// voice-code label).
		if (!isNetworkAvailable) {
			UiHelper.showToastRes(this, R.string.no_network);
			get_auth_code.setEnabled(true);
			get_auth_code.setText("1".equals(isVoice) ? R.string.reg_get_voice_code : R.string.reg_get_code);
		} else {
			accountApi.sendCode(codeType, phoneOrEmail, isVoice,
					new ForgetPassSendCodeCallback(this, this, false, isVoice));
		}
	}

	private void onNextClicked() {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!isNetworkAvailable) {
			UiHelper.showToastRes(this, R.string.no_network);
		} else {
			String phoneOrEmail = register_phone.getText().toString();
			String code = et_auth_code.getText().toString();
			// codeType is derived again here because the account text may have changed since the
			// code was requested.
			if (UiHelper.isValidPhone(phoneOrEmail)) {
				codeType = 0;

			} else if (UiHelper.isValidEmail(phoneOrEmail)) {
				codeType = 1;
			} else {
				UiHelper.showToastRes(this, R.string.valid_info_hint);
				// An account that is neither a valid phone nor a valid email stops here, and
				// checkCode is never called.
				return;
			}
			accountApi.checkCode(codeType, phoneOrEmail, code,
					new ForgetPassNextCallback(this, this, false,
							phoneOrEmail, code));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 22345 is the request code LoginActivity uses to start this screen, so a successful
		// nested result is passed on up to it.
		if (resultCode == RESULT_OK
				&& requestCode == 22345) {
			setResult(RESULT_OK);
			this.finish();
		}
	}
}
