/*
 * Signs in with either a password or a WeChat account. The password path checks the network, an
 * empty account and RegisterUtils.isValidPassword, then calls UserApi.requestLogin with type 1 for
 * a valid phone and 2 for anything else. The WeChat path uses ShareSDK: it is set up in onCreate
 * and stopped in onDestroy. startThirdPartyAuth either reuses an already valid platform or asks
 * for the user profile. The listener callbacks and the reuse path send numbered messages through
 * UIHandler to handleMessage, which turns message 2 into a server login with the platform token
 * and user id. Registration and password reset are started for a result; only the registration
 * result (12345) closes this screen with RESULT_OK.
 */
package com.velvora.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.UserApi;
import com.velvora.login.api.WxLoginApi;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.util.OtherUserInfoFetcher;
import com.velvora.login.util.RegisterUtils;
import com.velvora.widget.LinearLayoutView;
import com.velvora.login.util.UmengPages;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 密码登陆界面
 */
public class LoginActivity extends CoreFragmentActivity implements
		Handler.Callback, PlatformActionListener {
	private TextView tv_login_byWechat, tv_register;
	private Button btn_submit, btn_retrieve_pass;
	private EditText login_username, login_password;
	ImageView login_logo;
	private UserApi loginApi;
	private WxLoginApi thirdPartyApi;
	UserInfoDao loginHelper;
	/**
	 * Holds this same activity and is used as the Context for toasts, tracking and the network
	 * check.
	 */
	Context context;
	private ImageView back_btn;
	private LinearLayoutView mLoginRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login3);
		// Set up before any Platform is created in startThirdPartyAuth; it is stopped in onDestroy
		// before super.onDestroy runs.
		ShareSDK.initSDK(this);

		loginApi = new UserApi(this);
		thirdPartyApi = new WxLoginApi(this);
		loginHelper = new UserInfoDao(this);
		context = this;
		initView();
	}


	@Override
	public void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UmengPages.PAGE_LOGIN);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UmengPages.PAGE_LOGIN);
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.login_back_btn);
		login_username = (EditText) findViewById(R.id.email);
		login_password = (EditText) findViewById(R.id.password);
		btn_submit = (Button) findViewById(R.id.submit_btn);
		btn_retrieve_pass = (Button) findViewById(R.id.btn_forget_password);
		tv_login_byWechat = (TextView) findViewById(R.id.login_by_weichat);
		tv_register = (TextView) findViewById(R.id.register_btn);
		login_logo = (ImageView) findViewById(R.id.login_logo);
		mLoginRootView = (LinearLayoutView) findViewById(R.id.ll_root_view);
		back_btn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_login_byWechat.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_retrieve_pass.setOnClickListener(this);

		// 加下划线
		tv_login_byWechat.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 监听软键盘是否显示的事件
		mLoginRootView
				.setKeyBordStateListener(new LoginKeyboardListener(this));
		login_username.addTextChangedListener(new LoginPhoneWatcher(this));
		login_password.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	/**
	 * Besides the enabled state, the text colour changes from half-transparent white (alpha 127)
	 * to opaque white. For example, a password of 5 characters keeps the button disabled.
	 */
	final void updateSubmitButton() {
		String phone = login_username.getText().toString();
		String password = login_password.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)
				|| password.length() < 6) {
			btn_submit.setEnabled(false);
			btn_submit.setTextColor(Color.argb(127, 255, 255, 255));
		} else {
			btn_submit.setEnabled(true);
			btn_submit.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.login_back_btn) {
			SensorsTracker.trackEvent(LoginActivity.this, "other_login_back", null, null);
			BehaviorTracker.logEvent(context, "login_backBtn");
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard using the back button's window token before finishing.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			this.finish();
		} else if (v.getId() == R.id.submit_btn) {
			BehaviorTracker.logEvent(context, "login_user_loginBtn");
			onLoginClicked();
		} else if (v.getId() == R.id.login_by_weichat) {
			// Skips the tap when isFastClick reports a rapid repeat, so that one tap does not
			// start authorization twice.
			if (!UiHelper.isFastClick()) {
			BehaviorTracker.logEvent(context, "login_weixin_loginBtn");
			startThirdPartyAuth(new Wechat(LoginActivity.this));
			}
		} else if (v.getId() == R.id.register_btn) {
			SensorsTracker.trackEvent(LoginActivity.this, "other_login_register", null, null);
			BehaviorTracker.logEvent(context, "login_registerBtn");
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// 12345 is the request code that onActivityResult checks below.
			startActivityForResult(intent, 12345);
		} else if (v.getId() == R.id.btn_forget_password) {
			SensorsTracker.trackEvent(LoginActivity.this, "other_login_findPassword", null, null);
			BehaviorTracker.logEvent(context, "login_find_passwordBtn");
			Intent intent = new Intent(LoginActivity.this,
					ForgetPassActivity.class);
			// Passes the current account text so the reset screen opens prefilled.
			intent.putExtra("username", login_username.getText().toString());
			// No branch in onActivityResult handles 22345, so a reset result only reaches
			// super.onActivityResult.
			startActivityForResult(intent, 22345);
		}
	}

	private void onLoginClicked() {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
		if (!isNetworkAvailable) {
			UiHelper.showToastRes(context, R.string.no_network);
		} else {
			String username;
			String phone = login_username.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				UiHelper.showToastRes(context,
						R.string.login_input_correct_email);
				return;
			} else {
				int loginType;
				username = phone;
				String password = login_password.getText().toString();
				if (!RegisterUtils.isValidPassword(password)) {
					UiHelper.showToastRes(context,
							R.string.login_input_correct_password);
					return;
				} else {
					if (UiHelper.isValidPhone(username)) {
						// 手机登陆
						loginType = 1;
					} else if (UiHelper.isValidEmail(username)) {
						// 邮箱登陆
						loginType = 2;
					} else {
						loginType = 2;
					}
					loginApi.requestLogin(loginType, username, password,
							new LoginCallback(this, this, false));
				}
			}

		}
	}

	/**
	 * Not called in this class; it hands a LoginBindCheckListener bound to this activity to
	 * OtherUserInfoFetcher.
	 */
	final void checkOtherUserInfo() {
		OtherUserInfoFetcher.fetchOtherUserInfo(this, new LoginBindCheckListener(this));
	}


	/**
	 * Only plat is used: it goes out as message 2, and platformName, userID and res are ignored.
	 */
	private void sendAuthMessage(String platformName, String userID, HashMap<String, Object> res,
			Platform plat) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/** 微信登陆 **/
	private void startThirdPartyAuth(final Platform plat) {
		UiHelper.showLoading(this);
		// If the platform is already authorized and holds a non-empty user id, the code skips the
		// auth UI: message 1 shows a toast and message 2 logs in with the stored token.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(1, this);
				sendAuthMessage(plat.getName(), userId, null, plat);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Asks for the signed-in user's profile; the result comes back through onComplete, onError
		// or onCancel with action ACTION_USER_INFOR.
		plat.showUser(null);
	}

	/** 第三方账号登陆，微信登陆 **/
	private void thirdPartyLogin(String token, final String openid) {
		thirdPartyApi.wxLogin(token, openid,
				new WeChatLoginCallback(this, this, false));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// 用户ID已经存在
			UiHelper.showToastRes(context, R.string.userid_found);
		}
			break;
		case 2: {
			Platform plat = (Platform) msg.obj;
			thirdPartyLogin(plat.getDb().getToken(), plat.getDb().getUserId());
		}
			break;
		case 3: {
			UiHelper.showToastRes(context, R.string.auth_cancel);
			UiHelper.dismissLoading();
		}
			break;
		case 4: {
			UiHelper.showToastRes(context, R.string.auth_error);
			UiHelper.dismissLoading();
		}
			break;
		case 5: {
		}
			break;
		}
		return false;
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Message 5 is a no-op in handleMessage; the login itself runs through message 2, sent
			// next.
			UIHandler.sendEmptyMessage(5, this);
			sendAuthMessage(plat.getName(), plat.getDb().getUserId(),
					res, plat);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		// Printed for every failed action, not just the profile request.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == 12345) {
			setResult(RESULT_OK);
			this.finish();
		}
	}
}
