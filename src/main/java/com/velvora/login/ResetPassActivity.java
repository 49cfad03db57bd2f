/*
 * Runs the final step of a password reset: it takes a new password and sends it along with the
 * mobile, email and verify_code extras the screen was started with. ResetLogoVisibilityListener
 * shows or hides the logo as the keyboard state changes. Submitting runs network, empty and format
 * checks before calling SmsApi.resetPassword with ResetPassCallback. On success that callback
 * finishes this screen with RESULT_OK. The eye button switches the password between hidden and
 * visible input types.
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

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.api.SmsApi;
import com.velvora.widget.LinearLayoutView;
import com.velvora.login.util.UmengPages;
import com.umeng.analytics.MobclickAgent;

public class ResetPassActivity extends CoreFragmentActivity {
    private ImageView backButton, showPasswordButton;
    private LinearLayoutView rootView;
    Button sureButton;
    ImageView logoView;
    private EditText passwordEdit;
    /**
     * Read once from the launching intent in initViews; getStringExtra yields null for any extra
     * that was not supplied, and that null is passed on to resetPassword.
     */
    private String mobile, email, verifyCode;
    private SmsApi smsApi;
    /**
     * True while the field masks the password; each tap on the eye button flips it together with
     * the icon and the input type.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_password);
        smsApi = new SmsApi(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPages.PAGE_RESET_PASS);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPages.PAGE_RESET_PASS);
    }

    private void initViews() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");
        verifyCode = intent.getStringExtra("verify_code");
        backButton = (ImageView) findViewById(R.id.login_back_btn);
        rootView = (LinearLayoutView) findViewById(R.id.ll_root_view);
        logoView = (ImageView) findViewById(R.id.login_logo);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        sureButton = (Button) findViewById(R.id.sure_btn);
        showPasswordButton = (ImageView) findViewById(R.id.iv_show_paw);

        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new ResetPassWatcher(this));
        rootView.setKeyBordStateListener(new ResetLogoVisibilityListener(this));
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.login_back_btn) {
            finish();
        } else if (v.getId() == R.id.sure_btn) {
            BehaviorTracker.logEvent(this, "reset_paw_sec_sureBtn");
            submitNewPassword();
        } else if (v.getId() == R.id.iv_show_paw) {
            // 显示密码
            BehaviorTracker.logEvent(this, "reset_paw_sec_show_pawBtn");
            if (passwordHidden) {
                passwordHidden = false;
                showPasswordButton.setImageResource(R.drawable.paw_hidder);
                // Changing the input type is what reveals or masks the text, and both variants
                // keep TYPE_CLASS_TEXT.
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordHidden = true;
                showPasswordButton.setImageResource(R.drawable.paw_show);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /**
     * Checks run in order (network, empty password, then UiHelper.isValidPassword), and the first
     * failure shows a toast and returns without a request.
     */
    private void submitNewPassword() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiHelper.showToastRes(this, R.string.no_network);
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UiHelper.showToastText(this, "请输入新的密码");
            return;
        }
        if (!UiHelper.isValidPassword(password)) {
            UiHelper.showToastRes(this, R.string.login_input_correct_password);
            return;
        }
        // The arguments go in the order password, code, mobile, email.
        smsApi.resetPassword(password, verifyCode, mobile, email, new ResetPassCallback(this, this, false));
    }
}
