/*
 * Collects a username and password to finish registering a mobile number whose number and
 * verification code arrive as the "mobile" and "verify_code" extras. The two text watchers and the
 * agreement toggle call updateRegisterButton, which enables register only when both fields are
 * filled, the password has six or more characters and the agreement is checked. Tapping register
 * is guarded against fast repeat taps. It checks the network and validates in order, then calls
 * SmsApi.register with a NickRegCallback. The eye icon switches the password field between hidden
 * and visible input types, and the agreement text opens a dialog through RegisterUtils.
 */
package com.velvora.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.SmsApi;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.util.OtherUserInfoFetcher;
import com.velvora.login.util.RegisterUtils;
import com.velvora.widget.LinearLayoutView;
import com.velvora.login.util.UmengPages;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入用户名或用户名密码 主要用于二次完善密码&用户名的界面 ，用于注册流程
 * 
 */
public class NickRegActivity extends CoreFragmentActivity {
	private ImageView back_btn;
	ImageView login_logo;
	private LinearLayoutView mRegisterRootView;
	private EditText et_username;
	private EditText password;
	private ImageView password_isshow;
	private Button register_btn;

	private ImageView register_xieyi_img;
	private TextView tv_register_xieyi;

	/**
	 * Starts true to match the field's initial hidden state; each tap on the eye icon flips it.
	 */
	private boolean passwordHidden = true;
	/**
	 * Starts true, so the agreement is pre-checked; unchecking it disables register even when the
	 * inputs are valid.
	 */
	private boolean select_xieyi = true;
	private SmsApi accountApi;
	UserInfoDao loginHelper;
	private String mobile;
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_name);
		accountApi = new SmsApi(this);
		loginHelper = new UserInfoDao(this);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UmengPages.PAGE_NICK_REG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UmengPages.PAGE_NICK_REG);
	}

	private void initView() {
		Intent intent = getIntent();
		// Either value is null if its extra is missing; both are passed to register unchanged.
		mobile = intent.getStringExtra("mobile");
		verifyCode = intent.getStringExtra("verify_code");
		back_btn = (ImageView) findViewById(R.id.login_back_btn);
		mRegisterRootView = (LinearLayoutView) findViewById(R.id.ll_root_view);
		login_logo = (ImageView) findViewById(R.id.login_logo);
		et_username = (EditText) findViewById(R.id.et_username);
		password = (EditText) findViewById(R.id.password);
		password_isshow = (ImageView) findViewById(R.id.password_isshow);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_xieyi_img = (ImageView) findViewById(R.id.register_xieyi_img);
		tv_register_xieyi = (TextView) findViewById(R.id.tv_register_xieyi);
		back_btn.setOnClickListener(this);
		password_isshow.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		register_xieyi_img.setOnClickListener(this);
		tv_register_xieyi.setOnClickListener(this);
		// 监听文本输入
		et_username.addTextChangedListener(new NickInputWatcher(this));
		password.addTextChangedListener(new NickInputWatcherCopy(this));

		// 监听软键盘是否显示的事件
		mRegisterRootView.setKeyBordStateListener(new KeyboardStateListener(this));
	}

	/**
	 * For example, username "amy" with password "abc12" stays disabled (5 characters); "abc123"
	 * enables it, but only while the agreement is checked.
	 */
	final void updateRegisterButton() {
		String username = et_username.getText().toString();
		String pass = password.getText().toString();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pass)
				|| pass.length() < 6 || !select_xieyi) {
			register_btn.setEnabled(false);
		} else {
			register_btn.setEnabled(true);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.login_back_btn) {
			BehaviorTracker.logEvent(this, "register_sec_backBtn");
			this.finish();
		} else if (v.getId() == R.id.password_isshow) {
			BehaviorTracker.logEvent(this, "register_sec_show_pawBtn");
			// Switches to VISIBLE_PASSWORD and shows the paw_hidder icon; the else branch restores
			// PASSWORD masking and the paw_show icon.
			if (passwordHidden) {
				passwordHidden = false;
				password_isshow.setImageResource(R.drawable.paw_hidder);
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordHidden = true;
				password_isshow.setImageResource(R.drawable.paw_show);
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else if (v.getId() == R.id.register_btn) {
			// The register event is logged and the request sent only when isFastClick does not
			// report a repeat tap.
			if (!UiHelper.isFastClick()) {
				BehaviorTracker.logEvent(this, "register_sec_user_registerBtn");
				onRegisterClicked();
			}
		} else if (v.getId() == R.id.register_xieyi_img) {
			BehaviorTracker.logEvent(this, "register_sec_user_agreementBtn");
			// Each toggle calls updateRegisterButton right away, because no text change happens to
			// trigger the watchers.
			if (select_xieyi) {
				select_xieyi = false;
				register_xieyi_img.setImageResource(R.drawable.register_uncheck);
				updateRegisterButton();
			} else {
				select_xieyi = true;
				register_xieyi_img.setImageResource(R.drawable.register_check);
				updateRegisterButton();
			}
		} else if (v.getId() == R.id.tv_register_xieyi) {
			SensorsTracker.trackEvent(NickRegActivity.this, "other_register_secAgreement", null, null);
			openRegisterAgreement();
		}
	}

	/** 打开注册条款 **/
	private void openRegisterAgreement() {
		RegisterUtils.showAgreementDialog(this, accountApi);
	}


	private void onRegisterClicked() {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!isNetworkAvailable) {
			UiHelper.showToastRes(this, R.string.no_network);
		} else {
			String username = et_username.getText().toString();
			String pss = password.getText().toString();
			// Checks run in a fixed order and stop at the first failure. For example, with both
			// fields empty, only the empty-nickname toast appears.
			if (TextUtils.isEmpty(username)) {
				UiHelper.showToastRes(NickRegActivity.this,
						R.string.reg_nick_not_null);
				return;
			}
			if (TextUtils.isEmpty(pss)) {
				UiHelper.showToastRes(NickRegActivity.this,
						R.string.reg_password_not_null);
				return;
			}
			if (!UiHelper.isValidUsername(username)) {
				UiHelper.showToastRes(NickRegActivity.this,
						R.string.reg_input_correct_nickname);
				return;
			}
			if (!UiHelper.isValidPassword(pss)) {
				UiHelper.showToastRes(NickRegActivity.this,
						R.string.login_input_correct_password);
				return;
			}
			// The arguments are passed in the order mobile, password, verification code, username.
			accountApi.register(mobile, pss, verifyCode, username,
					new NickRegCallback(NickRegActivity.this, this,
							false));
		}
	}

	/**
	 * Not called in this class; it hands a BindPhoneResultListener bound to this activity to
	 * OtherUserInfoFetcher.
	 */
	final void checkOtherUserInfo() {
		OtherUserInfoFetcher.fetchOtherUserInfo(this, new BindPhoneResultListener(this));
	}

}
