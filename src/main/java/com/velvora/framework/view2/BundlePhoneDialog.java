/*
 * Dialog that binds a phone number in two requests. First, requestCode validates the number and
 * sends a code request through SmsApi; BundleCodeCallback handles the reply, and
 * BundlePhoneHandler runs the countdown. Second, submitBinding sends the number and code;
 * BundleConfirmCallback posts a what-code, which the handler turns into the success view, an error
 * frame, or a re-enabled button. The state the callbacks and handler change (buttons, layouts,
 * isFirstCodeRequest, countdown, handler) is package-visible for that reason. After the first code
 * request succeeds, later requests ask for a voice code, until a failure sets the flag back.
 */
package com.velvora.framework.view2;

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

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.util.EventParams;
import com.velvora.login.api.SmsApi;

//绑定手机号对话框
public class BundlePhoneDialog extends Dialog implements View.OnClickListener {

    private ImageView closeView;
    //输入手机号
    private EditText phoneInput;
    //输入验证码
    EditText codeInput;
    //获取验证码按钮
    Button getCodeButton;
    //绑定按钮
    Button bundleButton;
    //开始绑定布局
    LinearLayout startBundleLayout;
    //绑定成功布局
    LinearLayout bundleOkLayout;
    //绑定成功动画
    ImageView okImage;
    //输入验证码布局
    LinearLayout inputCodeLayout;

    private static int MATCH_PARENT = WindowManager.LayoutParams.MATCH_PARENT;
    private static int WRAP_CONTENT = WindowManager.LayoutParams.WRAP_CONTENT;


    private SmsApi loginApi;
    //是否是第一次请求验证码
    boolean isFirstCodeRequest = true;
    //请求验证码完成后开始60秒倒数
    int countdown = 60;
    /**
     * Receives what-codes 111, 222, 333, 444 and 555 from this dialog's callbacks and from itself;
     * see BundlePhoneHandler.
     */
    Handler handler = new BundlePhoneHandler(this);

    public BundlePhoneDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.layout_bundle_phone);

        Window dialogWindow = this.getWindow(); //得到对话框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = DisplayUtils.getScreenDensity(context);
        // Width is the screen width minus 25 dp. For example, 1080 px at density 3 gives 1080 - 75
        // = 1005 px.
        lp.width = (int) (DisplayUtils.getScreenSize(context)[0] - 25 * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        closeView = (ImageView) findViewById(R.id.iv_close);
        phoneInput = (EditText) findViewById(R.id.et_inputPhone);
        codeInput = (EditText) findViewById(R.id.et_inputCode);
        getCodeButton = (Button) findViewById(R.id.btn_getCode);
        // Called right after the button is found, so its first color matches its enabled state
        // from the layout.
        updateGetCodeColor(true);
        bundleButton = (Button) findViewById(R.id.btn_bundle);
        getCodeButton.setOnClickListener(this);
        bundleButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        startBundleLayout = (LinearLayout) findViewById(R.id.ll_startBundle);
        bundleOkLayout = (LinearLayout) findViewById(R.id.ll_bundleOk);
        okImage = (ImageView) findViewById(R.id.iv_ok);
        inputCodeLayout = (LinearLayout) findViewById(R.id.ll_input_code);

        // The watchers react to edits in each field.
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        codeInput.addTextChangedListener(new CodeInputWatcher(this));

        loginApi = new SmsApi(getContext());
    }

    /**
     * 获取验证码按钮的颜色
     *
     * @param redColor true表示可获取时的颜色（按钮不可点击时为半透明），false表示60秒倒数时的颜色
     */
    final void updateGetCodeColor(boolean redColor) {
        if (redColor) {
            if (getCodeButton.isEnabled()) {
                getCodeButton.setTextColor(Color.rgb(149, 204, 0));
            } else {
                // Alpha 127 draws the same green at about half opacity while the button is
                // disabled.
                getCodeButton.setTextColor(Color.argb(127, 149, 204, 0));
            }
        } else {
            getCodeButton.setTextColor(Color.rgb(155, 155, 155));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_getCode) {
            //获取验证码
            requestCode();
        } else if (v.getId() == R.id.btn_bundle) {
            //绑定手机
            submitBinding();
        } else if (v.getId() == R.id.iv_close) {
            NativeBridge.trackEventMap(getContext(),"course_detail_closeBound",EventParams.build("course_detail_closeBound"));
            BundlePhoneDialog.this.dismiss();
        }
    }

    /**
     * 更新获取验证码按钮和绑定按钮状态
     */
    final void updateButtonsEnabled() {
        // The get-code button needs only a non-empty phone. The bind button also needs a code of
        // at least 6 characters. Neither check validates the phone format; requestCode does that.
        String phoneStr = phoneInput.getText().toString();
        String codeStr = codeInput.getText().toString();

        // 手机号
        if (TextUtils.isEmpty(phoneStr)) {
            getCodeButton.setEnabled(false);
        } else {
            getCodeButton.setEnabled(true);
        }

        // 手机号和验证码
        if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr) || codeStr.length() < 6) {
            bundleButton.setEnabled(false);
        } else {
            bundleButton.setEnabled(true);
        }
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        // Checks run in order (empty, format, network). Each failure shows a toast and returns
        // before the button is changed.
        String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            UiHelper.showToastRes(getContext(), R.string.reg_phone_not_null);
            return;
        }

        if (!UiHelper.isValidPhone(mobile)) {
            UiHelper.showToastRes(getContext(), R.string.reg_phone_not_right);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            UiHelper.showToastRes(getContext(), R.string.no_network);
            return;
        }

        // Disabled with grey text while sending. BundleCodeCallback re-enables it on failure; on
        // success, BundlePhoneHandler re-enables it when the countdown ends.
        getCodeButton.setText(R.string.reg_sending);
        getCodeButton.setEnabled(false);
        updateGetCodeColor(false);
        // The first request, and any request after a failure, asks for an SMS code ("0"). A
        // request after a successful one asks for a voice code ("1").
        if (isFirstCodeRequest) {
            sendVerificationCode(mobile, "0");
        } else {
            //语音验证码
            sendVerificationCode(mobile, "1");
            BehaviorTracker.logEvent(getContext(), "course_detail_getVoiceAuthCode");
        }

    }

    /**
     * 请求发送验证码
     */
    private void sendVerificationCode(String mobile, String type) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            UiHelper.showToastRes(getContext(), R.string.no_network);
            return;
        }
        // The callback receives the type, so it can track voice requests separately.
        loginApi.sendSmsCodeFrom(mobile,type,"2" ,new BundleCodeCallback(this, getContext(), false, type));
    }

    /**
     * 提交绑定的手机和验证码
     */
    private void submitBinding() {
        InputMethodManager imm = (InputMethodManager)
                getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard before sending, so the success view or error frame is not covered.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    bundleButton.getWindowToken(), 0);
        }

        // No validation here; this relies on updateButtonsEnabled enabling the bind button only
        // when both fields are filled and the code has 6 or more characters.
        String verificationCode = codeInput.getText().toString();
        String mobile = phoneInput.getText().toString();
        BehaviorTracker.logEvent(getContext(), "course_detail_confirmBound");
        // Disabled so the request cannot be sent twice. 444 and 555 re-enable it; on 333 the
        // dialog closes instead.
        bundleButton.setEnabled(false);
        loginApi.verifyContactMobile(mobile, verificationCode, new BundleConfirmCallback(this, getContext(), false, mobile));
    }
}
