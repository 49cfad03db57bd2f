/*
 * Runs the first registration screen: the user enters a phone number, requests an SMS code,
 * accepts the agreement and submits the code. Views and flags are package-visible so the watchers,
 * callbacks and CountdownHandler can read and change them directly. Get-code validates the number
 * and calls SmsApi.sendSmsCode with AuthCodeCallback. Next calls checkSmsCode with
 * RegisterNextCallback, which opens NickRegActivity with request code 12345. A RESULT_OK for that
 * request finishes this screen with RESULT_OK as well.
 */
package com.velvora.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.SmsApi;
import com.velvora.login.util.RegisterUtils;
import com.velvora.widget.LinearLayoutView;
import com.velvora.login.util.UmengPages;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends CoreFragmentActivity {
    private ImageView backButton;
    private Button nextButton;
    private LinearLayoutView rootView;
    private ImageView agreementImage;
    ImageView logoView;
    private TextView agreementText;
    private EditText phoneEdit;
    Button getCodeButton;
    EditText authCodeEdit;
    private Context context;
    /**
     * Holds the agreement checkbox state; it starts checked, and the next button requires it.
     */
    private boolean agreed = true;
    /**
     * Chooses the type sent with a code request: true sends "0" and false sends "1".
     * AuthCodeCallback clears it after a successful send, and failures or phone edits set it back
     * to true.
     */
    boolean firstCodeRequest = true;

    private SmsApi smsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        smsApi = new SmsApi(this);
        context = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPages.PAGE_REGISTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPages.PAGE_REGISTER);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.login_back_btn);
        logoView = (ImageView) findViewById(R.id.login_logo);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_auth_code);
        nextButton = (Button) findViewById(R.id.next_btn);
        agreementImage = (ImageView) findViewById(R.id.register_xieyi_img);
        agreementText = (TextView) findViewById(R.id.tv_register_xieyi);
        rootView = (LinearLayoutView) findViewById(R.id.ll_root_view);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementImage.setOnClickListener(this);
        authCodeEdit.addTextChangedListener(new AuthCodeWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
        rootView.setKeyBordStateListener(new LogoVisibilityListener(this));
    }

    /**
     * Enables next only when the phone is non-empty, the code has at least 6 characters and the
     * agreement is checked; for example code "12345" keeps it disabled and "123456" enables it.
     * The phone format is checked only in requestAuthCode, not here.
     */
    final void updateNextButton() {
        String phone = phoneEdit.getText().toString();
        String code = authCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() >= 6 && agreed) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.login_back_btn) {
            BehaviorTracker.logEvent(context, "register_fir_backBtn");
            finish();
        } else if (v.getId() == R.id.next_btn) {
            BehaviorTracker.logEvent(context, "register_fir_user_nextBtn");
            submitAuthCode();
        } else if (v.getId() == R.id.btn_get_auth_code) {
            BehaviorTracker.logEvent(context, "register_fir_get_authcodeBtn");
            requestAuthCode();
        } else if (v.getId() == R.id.tv_register_xieyi) {
            SensorsTracker.trackEvent(this, "other_register_agreement", null, null);
            BehaviorTracker.logEvent(context, "register_fir_user_agreementBtn");
            openAgreement();
        } else if (v.getId() == R.id.register_xieyi_img) {
            // Each tap flips the flag and the image, then re-evaluates the next button at once.
            if (agreed) {
                agreed = false;
                agreementImage.setImageResource(R.drawable.register_uncheck);
                updateNextButton();
            } else {
                agreed = true;
                agreementImage.setImageResource(R.drawable.register_check);
                updateNextButton();
            }
        }
    }

    private void openAgreement() {
        RegisterUtils.showAgreementDialog(this, smsApi);
    }

    /**
     * Checks run in order (empty phone, phone format, network), and the first one that fails shows
     * its toast and sends nothing.
     */
    private void requestAuthCode() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiHelper.showToastRes(this, R.string.reg_phone_not_null);
            return;
        }
        if (!UiHelper.isValidPhone(phone)) {
            UiHelper.showToastRes(this, R.string.reg_phone_not_right);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiHelper.showToastRes(this, R.string.no_network);
            return;
        }
        // The button stays disabled until AuthCodeCallback or CountdownHandler re-enables it,
        // which blocks repeat taps while a send is pending.
        getCodeButton.setText(R.string.reg_sending);
        getCodeButton.setEnabled(false);
        if (firstCodeRequest) {
            sendAuthCode(phone, "0");
        } else {
            sendAuthCode(phone, "1");
        }
    }

    private void sendAuthCode(final String phone, final String type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiHelper.showToastRes(this, R.string.no_network);
            return;
        }
        smsApi.sendSmsCode(phone, type, new AuthCodeCallback(this, this, false));
    }

    private void submitAuthCode() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiHelper.showToastRes(this, R.string.no_network);
            return;
        }
        final String phone = phoneEdit.getText().toString();
        final String code = authCodeEdit.getText().toString();
        // Phone and code are captured now and carried in the callback, so later edits don't change
        // what NickRegActivity receives.
        smsApi.checkSmsCode(phone, code, new RegisterNextCallback(this, this, false, phone, code));
    }

    /**
     * Seconds left in the resend countdown; CountdownHandler shares it, and AuthCodeCallback
     * reseeds it to 60.
     */
    int countdown = 60;
    /**
     * The handler is created during field initialisation, so CountdownHandler's implicit Handler
     * constructor binds it to the looper of the thread that builds the activity.
     */
    Handler countdownHandler = new CountdownHandler(this);

    @Override
    protected void onDestroy() {
        // Dropping all pending messages stops countdown ticks from touching views after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345 matches the request code that RegisterNextCallback uses to start NickRegActivity.
        if (resultCode == RESULT_OK && requestCode == 12345) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
