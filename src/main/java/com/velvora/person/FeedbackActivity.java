/*
 * Collects feedback text and an optional contact and submits them. onCreate injects the views,
 * builds a FeedbackApi tied to this activity and wires the listeners; clicks arrive in
 * onClickEvent. Submitting checks for text and a network before calling FeedbackApi.submitFeedback
 * with a FeedbackCallback, and resume and pause bracket the page for MobclickAgent.
 */
package com.velvora.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.FeedbackApi;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 意见反馈页面
 * 
 */
@ContentView(R.layout.layout_feedback)
public class FeedbackActivity extends BaseFragmentActivity {

    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back_feedback;

    @ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title_feedback;

    @ViewInject(R.id.feedback_edit_text)
    private EditText feedback_edit_text;

    @ViewInject(R.id.contact_edit_text)
    private EditText contact_edit_text;

    @ViewInject(R.id.submit_feedback_btn)
    private Button submit_feedback_btn;
    
    @ViewInject(R.id.tv_leave)
    TextView tv_leave;

    private FeedbackApi feedbackApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are filled here, before initViews uses them.
        ViewUtils.inject(this);
        feedbackApi = new FeedbackApi(this);
        initViews();
    }

    private void initViews() {

        // The activity itself is the click listener; clicks are handled in onClickEvent.
        iv_topbar_back_feedback.setOnClickListener(this);
        tv_topbar_title_feedback.setText(R.string.feedback_title);
        submit_feedback_btn.setOnClickListener(this);

        // The watcher holds this activity and sees every edit to the feedback text.
        feedback_edit_text.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause to time this page under "page_feedback".
        MobclickAgent.onPageStart("page_feedback");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_feedback");
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.submit_feedback_btn:
                // Logged before validation, so taps count even when the text is empty or there is
                // no network.
                BehaviorTracker.logEvent(FeedbackActivity.this, "personCenter_feedBack_commit");
                submitFeedback();
                break;

            case R.id.iv_topbar_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
                // The keyboard is hidden before finish; a null manager just skips the hide.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 提交发送反馈
     */
    private void submitFeedback() {

        String send_content = feedback_edit_text.getText().toString();
        String contact = contact_edit_text.getText().toString();

        // TextUtils.isEmpty is true only for null or zero length, so text of only spaces passes
        // and is sent.
        if (TextUtils.isEmpty(send_content)) {
            UiHelper.showToastRes(FeedbackActivity.this, R.string.please_input_content);
            return;
        }

        // Checked after the content, so an empty form shows the content message even when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiHelper.showToastRes(this, R.string.no_network);
            return;
        }

        // The contact may be empty, since only the feedback text is checked.
        feedbackApi.submitFeedback(send_content, contact, new FeedbackCallback(FeedbackActivity.this, this, true));


    }

}
