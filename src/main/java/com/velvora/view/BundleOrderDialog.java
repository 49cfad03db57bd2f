/*
 * Collects a phone number and a six-digit verification code in a dialog and submits them to bind
 * the phone. The get-code button runs getCode, which validates the number, checks the network,
 * greys the button and asks SmsApi to send a code, by SMS while isFirstSendNote is true and by
 * voice otherwise. The bundle button notifies the listener, hides the keyboard and sends phone and
 * code to verifyContactMobile. Results come back through GetVoiceCodeCallback and
 * ConfirmBoundCallback, each built with this dialog. setListener must be called before the bundle
 * or cancel button is pressed, because onClick uses the listener without a null check.
 */
package com.velvora.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.SmsApi;

public class BundleOrderDialog extends Dialog implements View.OnClickListener {
    
    //绑定手机号成功
    static final int MSG_BUNDLE_SUCCESS = 333;
    //绑定手机号失败
    static final int MSG_BUNDLE_UN_SUCCESS = 444;
    //绑定手机号失败
    static final int MSG_BUNDLE_FAIL = 555;
    
    static final int MSG_DELAY_TIME = 222;
    static final int MSG_TIME_60 = 111;

    private EditText et_inputPhone;
    EditText et_inputCode;
    private Button btn_cancel;
    Button btn_getCode;
    Button btn_bundle;
    LinearLayout ll_startBundle;
    LinearLayout ll_bundleOk;
    ImageView iv_ok;
    LinearLayout ll_input_code;
    // 设置dialog大小参数
    private static int default_height = LinearLayout.LayoutParams.WRAP_CONTENT;

    private OnItemClickListener listener;
    
    Handler mHandler = new BundleOrderHandler(this);
    
    /**
     * 调取注册接口参数
     */
    private SmsApi registerTask;// 发送短信 & Code
    /**
     * Selects the delivery channel in getCode: true sends type "0" (SMS), false sends type "1"
     * (voice) and also logs a voice-code event.
     */
    boolean isFirstSendNote = true;
    int currentTime = 60;

    /**
     * 设置item 点击事件
     *
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BundleOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 设置布局
        setContentView(R.layout.layout_order_phone);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = DisplayUtils.getScreenDensity(context);
        int screenWidth = DisplayUtils.getScreenSize(context)[0];
        // The width leaves 25 dp of total margin, converted to pixels by density; a 1080 px screen
        // at density 3 gives 1080 - 75 = 1005 px, while the height wraps the content.
        params.width = (int) (screenWidth - (density * 25));
        params.height = default_height;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
        et_inputPhone = (EditText) findViewById(R.id.et_inputPhone);
        et_inputCode = (EditText) findViewById(R.id.et_inputCode);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        // Must run after btn_getCode is looked up, since it reads the button's enabled state; a
        // button that the layout leaves enabled gets the full green.
        setGetCodeColor(true);
        btn_bundle = (Button) findViewById(R.id.btn_bundle);

        btn_getCode.setOnClickListener(this);
        btn_bundle.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        
        ll_startBundle = (LinearLayout) findViewById(R.id.ll_startBundle);
        ll_bundleOk = (LinearLayout) findViewById(R.id.ll_bundleOk);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        ll_input_code = (LinearLayout) findViewById(R.id.ll_input_code);
        et_inputPhone.addTextChangedListener(new PhoneTextWatcher(this));
        et_inputCode.addTextChangedListener(new CodeTextWatcher(this));
        registerTask = new SmsApi(getContext());  // 收取验证码、校验验证码
    }

    /**
     * Picks the get-code text colour: true gives green, fully opaque when the button is enabled
     * and at alpha 127 of 255 (about half) when disabled; false gives grey, used while a code
     * request is pending.
     */
    final void setGetCodeColor(boolean bIfIsGetCode) {
        if (bIfIsGetCode) {
            if (btn_getCode.isEnabled()) {
                btn_getCode.setTextColor(Color.rgb(149, 204, 0));
            } else {
                btn_getCode.setTextColor(Color.argb(127, 149, 204, 0));
            }
        } else {
            btn_getCode.setTextColor(Color.rgb(155, 155, 155));
        }

    }

    @Override
    public void onClick(View view) {
        // 如果是获取短信验证码
        if (view.getId() == R.id.btn_getCode) {
            getCode();
        } else if (view.getId() == R.id.btn_bundle) {
            // yesClick fires before the request starts, so the listener hears of the attempt, not
            // its outcome.
            listener.yesClick();
            bundlePhone();
        } else if (view.getId() == R.id.btn_cancel) {
            // 取消
            listener.noClick();
            dismiss();
        }
    }

    /**
     * Recomputes both buttons from the current text: get-code needs a non-empty phone, and bundle
     * also needs a code of at least six characters, so "12345" keeps it off and "123456" turns it
     * on.
     */
    final void bundleEnable() {
        String strPhone = et_inputPhone.getText().toString();
        String strCode = et_inputCode.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            btn_getCode.setEnabled(false);
        } else {
            btn_getCode.setEnabled(true);
        }

        if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strCode) || strCode.length() < 6) {
            btn_bundle.setEnabled(false);
        } else {
            btn_bundle.setEnabled(true);
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        String strPhone = et_inputPhone.getText().toString();
        // Checks run in order: empty, then format, then network; each failure shows its own toast
        // and leaves the button untouched.
        if (TextUtils.isEmpty(strPhone)) {
            UiHelper.showToastRes(getContext(), R.string.reg_phone_not_null);
            return;
        } else if (!UiHelper.isValidPhone(strPhone)) {
            UiHelper.showToastRes(getContext(), R.string.reg_phone_not_right);
            return;
        } else if (!NetworkUtils.isNetworkConnected(getContext())) {
            UiHelper.showToastRes(getContext(), R.string.no_network);
            return;
        }

        // Disabling and greying the button before the request stops a second tap from sending
        // another code while the first is pending.
        btn_getCode.setText(R.string.reg_sending);
        btn_getCode.setEnabled(false);
        setGetCodeColor(false);
        //isFirstSendNote为TRUE表示接收短信，否则获取语音验证码
        if (isFirstSendNote) {
            //type == 0 为接收短信，1为语音类型
            getYanZhengMa(strPhone, "0");
        } else {
            getYanZhengMa(strPhone, "1");
            BehaviorTracker.logEvent(getContext(), "course_detail_getVoiceAuthCode");
        }
    }

    private void getYanZhengMa(String phone, String type) {
        // Checks the network again, so a call that does not come through getCode also stops here
        // before SmsApi is used.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            UiHelper.showToastRes(getContext(), R.string.no_network);
            return;
        }

        // 发送短信&语音验证码，参数（手机号，发送类型）1：表示发送语音验证码
        registerTask.sendSmsCodeFrom(phone, type, "2", new GetVoiceCodeCallback(this, getContext(), false, type));
    }
    
    private void bundlePhone() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(btn_bundle.getWindowToken(), 0);
        }
        String strCode = et_inputCode.getText().toString();
        String strPhone = et_inputPhone.getText().toString();
        BehaviorTracker.logEvent(getContext(), "course_detail_confirmBound");
        // Disabled before the request so a second tap cannot submit the same code again while
        // verification is pending.
        btn_bundle.setEnabled(false);
        // The phone number is handed to ConfirmBoundCallback along with this dialog, the context
        // and false.
        registerTask.verifyContactMobile(strPhone, strCode, new ConfirmBoundCallback(this, getContext(), false, strPhone));
    }
    
    /**
     * noClick fires just before the dialog closes on cancel; yesClick fires before the bind
     * request is sent.
     */
    public interface OnItemClickListener {
        /**
         * 取消
         */
        void noClick();
        /**
         * 确定
         */
        void yesClick();
    }
}
