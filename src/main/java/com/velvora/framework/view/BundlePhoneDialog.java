/*
 * A dialog that binds a contact mobile number in two steps: request an SMS code for the typed
 * number, then submit the number and the code. Network callbacks update the shared flags
 * isFirstSendNote and currentTime directly. Bind results and the per-second countdown are routed
 * through mHandler messages, which swap the input panel for a success panel and dismiss the
 * dialog. The two text watchers keep both buttons' enabled states in step with what has been
 * typed. Any edit to the phone number resets the whole code flow.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseBean;
import com.velvora.baselib.core.http.HttpRequestAbstractCallBack;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.framework.CourseLiveUtil;
import com.velvora.framework.R;
import com.velvora.framework.util.SensorsCode;
import com.velvora.login.task.RegisterTask;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

public class BundlePhoneDialog extends Dialog implements View.OnClickListener{
	private EditText et_inputPhone, et_inputCode;
	private Button btn_getCode, btn_bundle;
	private ImageView iv_close;
	
	private LinearLayout ll_startBundle, ll_bundleOk;
	private ImageView iv_ok;
	private LinearLayout ll_input_code;
	
    private static int default_width = -1; //default width of the dialog
    private static int default_height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int MSG_TIME_60 = 111;
	private static final int MSG_DELAY_TIME = 222;
	private static final int MSG_BUNDLE_SUCCESS = 333;
	private static final int MSG_BUNDLE_UN_SUCCESS = 444;
	private static final int MSG_BUNDLE_FAIL = 555;
	
	private RegisterTask registerTask;
	/**
	 * True until a code request succeeds for the current number. Any edit to the number or any
	 * failed request sets it back to true. It decides whether the next request passes "0" or "1",
	 * and whether the sent toast is shown.
	 */
	private boolean isFirstSendNote = true;
	/**
	 * Seconds shown by the countdown. It is reset to 60 on each successful send and decremented
	 * once per MSG_TIME_60 tick.
	 */
	private int currentTime = 60;


	/**
	 * Sizes the window, looks up the views, and wires the listeners and text watchers. mHandler is
	 * a field initializer, so it already exists when the watchers that use it are registered here.
	 */
	public BundlePhoneDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.layout_bundle_phone);
		
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = DensityUtil.getDensity(context);// 像素密度,屏幕分辨率
        int[] WHPixels = DensityUtil.getSrceenPixels(context);
        // The width leaves 25dp of the screen uncovered; for example, a 1080px screen at density 3
        // gives 1080 - 75 = 1005px.
        lp.width = (int) (WHPixels[0] - 25 * density);
        
        // set height to contain your custom view
        lp.height = default_height;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        
        iv_close = (ImageView) findViewById(R.id.iv_close);
        
        et_inputPhone = (EditText) findViewById(R.id.et_inputPhone);
        et_inputCode = (EditText) findViewById(R.id.et_inputCode);
        
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        // This runs before any enabled state is set, so the colour follows the enabled flag from
        // the layout.
        setGetCodeColor(true);//设置文字颜色
        btn_bundle = (Button) findViewById(R.id.btn_bundle);
        
        btn_getCode.setOnClickListener(this);
        btn_bundle.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        
        ll_startBundle = (LinearLayout) findViewById(R.id.ll_startBundle);
        ll_bundleOk = (LinearLayout) findViewById(R.id.ll_bundleOk);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        ll_input_code = (LinearLayout) findViewById(R.id.ll_input_code);
        
        et_inputPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A new number starts over: the first-send state comes back, the code is cleared
				// and any running countdown stops. bundleEnable then re-derives the enabled state
				// of the get-code button.
				isFirstSendNote = true;
				// Clearing the code also fires the code watcher, which resets the error background
				// and calls bundleEnable again.
				et_inputCode.setText("");
				btn_getCode.setText(R.string.reg_get_code);
				setGetCodeColor(true);//设置文字颜色
				mHandler.removeMessages(MSG_TIME_60);
				bundleEnable();
			}
		});
        
        et_inputCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // Any edit removes the error background that MSG_BUNDLE_UN_SUCCESS sets.
				 ll_input_code.setBackgroundResource(R.drawable.bundle_phone_input_bg);
					bundleEnable();
			}
		});
        
        registerTask = new RegisterTask(getContext());
	}
	
	/**
	 * 设置获取能活动是的颜色
	 */
	private void setGetCodeColor(boolean isMainColor) {
		// true gives green, at half alpha (127) when the button is disabled; false gives grey,
		// used while sending and counting down.
		if (isMainColor) {
			if (btn_getCode.isEnabled()) {// 可用
				btn_getCode.setTextColor(Color.rgb(149, 204, 0));
			} else {// 不可用
				btn_getCode.setTextColor(Color.argb(127, 149, 204, 0));
			}
		} else {
			btn_getCode.setTextColor(Color.rgb(155, 155, 155));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_getCode) {
			getCode();
		} else if (v.getId() == R.id.btn_bundle) {
			bundlePhone();
		} else if (v.getId() == R.id.iv_close) {
			CourseLiveUtil.onSensorsAEvent(getContext(), "course_detail_closeBound",
					SensorsCode.getMap("course_detail_closeBound"));
			dismiss();
		}
	}
	
	/**
	 * The bind button needs a non-empty phone and a code of at least 6 characters; for example,
	 * "12345" keeps it disabled and "123456" enables it. The get-code button only needs a
	 * non-empty phone.
	 */
	private void bundleEnable() {
		String phone = et_inputPhone.getText().toString();
		String code = et_inputCode.getText().toString();
		if (TextUtils.isEmpty(phone)) {// 输入框为空
			btn_getCode.setEnabled(false);
		} else {
			btn_getCode.setEnabled(true);
		}
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || code.length() < 6) {
			btn_bundle.setEnabled(false);
		} else {
			btn_bundle.setEnabled(true);
		}
	}
	
	private void getCode() {// 点击获取验证码
		// 判断手机号是否合法
		final String phone = et_inputPhone.getText().toString();
		// Checks run in order: empty, format, then network. Only the first failing check shows a
		// toast.
		if (TextUtils.isEmpty(phone)) {
			AppUtil.showToast(getContext(), R.string.reg_phone_not_null);
		} else if (!AppUtil.mobileFormat(phone)) {
			AppUtil.showToast(getContext(), R.string.reg_phone_not_right);
		} else if (!NetworkUtil.isNetworkAvailable(getContext())) {
			AppUtil.showToast(getContext(), R.string.no_network);
		} else {
			// 切换text
			btn_getCode.setText(R.string.reg_sending);
			// The button stays disabled until the callback either starts the countdown or restores
			// it, which blocks duplicate sends.
			btn_getCode.setEnabled(false);
			setGetCodeColor(false);//设置文字颜色
			
			if (isFirstSendNote) {
				getYanZhengMa(phone, "0");
			} else {
				// A repeat send after the countdown passes "1" and also logs the voice-code
				// tracking event.
				getYanZhengMa(phone, "1");
				// 语音验证码点击事件统计
				EzjBehaviorAgent.onEvent(getContext(), "course_detail_getVoiceAuthCode");
			}
		}
	}
	
	private void getYanZhengMa(String phone, final String type) {
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			AppUtil.showToast(getContext(), R.string.no_network);
			return;
		}
		
		// The callback is built with false as its second argument. Every path through it, except
		// success, ends by restoring the get-code button to its first-send look.
		registerTask.sendSmsCode(phone, type, "2", new HttpRequestAbstractCallBack(getContext(), false) {
			
			@Override
			public void onStartCallBack() {
				super.onStartCallBack();
			}
			@Override
			public void onSuccessCallBack(String t) {
				super.onSuccessCallBack(t);
				LogUtils.d(t);
				try {
					BaseBean baseBean = JSON.parseObject(t, BaseBean.class);
					if (baseBean != null) {
                    	// Only non-"0" requests report the server status code to the tracking
                    	// event.
                    	if (!"0".equals(type)) {
	    					CourseLiveUtil.onSensorsAEvent(BundlePhoneDialog.this.getContext(), "course_detail_getVoiceAuthCode",
	    							SensorsCode.getMap("course_detail_getVoiceAuthCode", "" + baseBean.getStatus_code()));
                    	}
						if (baseBean.getStatus_code() == BaseConstants.SUCCESS_CODE) {
							// The confirmation toast appears only for the first send; later sends
							// rely on the countdown alone.
							if (isFirstSendNote) {
								AppUtil.showToast(BundlePhoneDialog.this.getContext(), R.string.reg_code_send_success);
							}
							isFirstSendNote = false;
							currentTime = 60;
							// Starts the countdown. The first tick arrives one second later and
							// shows 60.
							mHandler.sendEmptyMessageDelayed(MSG_TIME_60, 1000);
						} else {
							String msg = baseBean.getMsg();
							if (TextUtils.isEmpty(msg)) {
								// If the server sends no message, the generic code_fail string is
								// shown in the warning dialog.
								msg = BundlePhoneDialog.this.getContext().getResources().getString(R.string.code_fail);;
							}
							
							final AppWarnDialog appWarnDialog = new AppWarnDialog(BundlePhoneDialog.this.getContext(), R.style.customDialog);
							appWarnDialog.show();
							appWarnDialog.setOneButton(true);
							appWarnDialog.setMessage(msg);
							appWarnDialog.setKnowButton(R.string.confirm);
							appWarnDialog.setListener(new OnDialogBtnClickImpl(){
								@Override
								public void onKnowClick() {
									appWarnDialog.cancel();
								}
							});
							
							
							// A rejected request returns to the first-send state, so the next
							// attempt passes "0" again.
							isFirstSendNote = true;
							btn_getCode.setEnabled(true);
							btn_getCode.setText(R.string.reg_get_code);
							setGetCodeColor(true);//设置文字颜色
						}
					} else {
						isFirstSendNote = true;
						btn_getCode.setEnabled(true);
						btn_getCode.setText(R.string.reg_get_code);
						setGetCodeColor(true);//设置文字颜色
					}
				} catch (Exception e) {
					LogUtils.exception(e);
					isFirstSendNote = true;
					btn_getCode.setEnabled(true);
					btn_getCode.setText(R.string.reg_get_code);
					setGetCodeColor(true);//设置文字颜色
				}
			}
			
			@Override
			public void onFailureCallBack(HttpException error, String msg) {
				super.onFailureCallBack(error, msg);
				AppUtil.showToast(BundlePhoneDialog.this.getContext(), R.string.load_net_data_failure);
				isFirstSendNote = true;
				btn_getCode.setEnabled(true);
				btn_getCode.setText(R.string.reg_get_code);
				setGetCodeColor(true);//设置文字颜色
			}
		});
	}
	
	private void bundlePhone() {
		// Hides the soft keyboard before sending, so the result panel is not covered.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(btn_bundle.getWindowToken(), 0);
		}
		
		final String code = et_inputCode.getText().toString();
		final String mobile = et_inputPhone.getText().toString();
		EzjBehaviorAgent.onEvent(getContext(), "course_detail_confirmBound");
		// Disabled until a handler message re-enables it or the success path dismisses the dialog,
		// which prevents double submission.
		btn_bundle.setEnabled(false);
		registerTask.contactMobile(mobile, code, new HttpRequestAbstractCallBack(getContext(), false) {

			@Override
			public void onStartCallBack() {
				super.onStartCallBack();
			}
			@Override
			public void onSuccessCallBack(String t) {
				super.onSuccessCallBack(t);
				LogUtils.d(t);
				try {
					BaseBean baseBean = JSON.parseObject(t, BaseBean.class);
					if (baseBean != null) {
    					CourseLiveUtil.onSensorsAEvent(BundlePhoneDialog.this.getContext(), "course_detail_confirmBound",
    							SensorsCode.getMap("course_detail_confirmBound", "" + baseBean.getStatus_code()));
						if (baseBean.getStatus_code() == BaseConstants.SUCCESS_CODE) {
							// After a successful bind, the number is stored under contact_mobile
							// in user_info_preferences_file.
							PreferencesUtil.putString(BundlePhoneDialog.this.getContext(), "user_info_preferences_file", "contact_mobile", mobile);
							mHandler.sendEmptyMessage(MSG_BUNDLE_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(MSG_BUNDLE_UN_SUCCESS);
						}
					} else {
						mHandler.sendEmptyMessage(MSG_BUNDLE_FAIL);
					}
				} catch (Exception e) {
					LogUtils.exception(e);
					mHandler.sendEmptyMessage(MSG_BUNDLE_FAIL);
				}
			}
			
			@Override
			public void onFailureCallBack(HttpException error, String msg) {
				super.onFailureCallBack(error, msg);
				AppUtil.showToast(BundlePhoneDialog.this.getContext(), R.string.load_net_data_failure);
				mHandler.sendEmptyMessage(MSG_BUNDLE_FAIL);
			}
		});
		
	}
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructed the
	 * dialog. Both the countdown and the bind results pass through it.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_60:
				// Each tick shows the current value, then decrements it. Starting from 60, the
				// ticks show 60 down to 0, which is 61 ticks in total.
				btn_getCode.setText("已发送 " + currentTime + "”");
				setGetCodeColor(false);//设置文字颜色
				
				currentTime--;
				// After 0 has been shown, the value reaches -1. The loop then stops and re-enables
				// the button with the voice-code label.
				if (currentTime == -1) {
					mHandler.removeMessages(MSG_TIME_60);
					btn_getCode.setEnabled(true);
					btn_getCode.setText(R.string.reg_get_voice_code);
					setGetCodeColor(true);//设置文字颜色
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_TIME_60, 1000);
				}
				break;
				
			case MSG_DELAY_TIME:
				dismiss();
				break;
				
			case MSG_BUNDLE_SUCCESS:
				ll_bundleOk.setVisibility(View.VISIBLE);
				ll_startBundle.setVisibility(View.GONE);
				// iv_ok must hold an AnimationDrawable, otherwise this cast throws.
				AnimationDrawable ad = (AnimationDrawable) iv_ok.getDrawable();
				ad.start();
				// Gives the animation 1100ms before MSG_DELAY_TIME dismisses the dialog.
				mHandler.sendEmptyMessageDelayed(MSG_DELAY_TIME, 1100);
				break;
				
			case MSG_BUNDLE_UN_SUCCESS:
				// A rejected code marks the input with the error background and allows a retry.
				ll_input_code.setBackgroundResource(R.drawable.bundle_phone_input_error_bg);
				btn_bundle.setEnabled(true);
				break;
				
			case MSG_BUNDLE_FAIL:
				// On a network failure or an unparsable response, only the bind button is
				// re-enabled.
				btn_bundle.setEnabled(true);
				break;
			}
		}
	};

}
