/*
 * Shows the user's study goal page. onCreate inflates and injects the views, creates a progress
 * dialog and calls loadData, which requests user status and policy goods through InstanceApi.
 * setupViews wires the click listeners, loads a test report into the WebView and appends an
 * agreement link. The one action button picks its action by its current label: the buy page, the
 * info form, an expiry dialog or the policy page. The service image tracks an event and opens
 * customer service.
 */
package com.velvora.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.InstanceApi;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.util.EventParams;
import com.velvora.model.Userstatus;
import com.velvora.module_tasksystem.modle.PolicyGoods;
import com.velvora.view.CircleImageViewva;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * <p>我的学习目标</p>
 *
 */
public class MyConfirmedActivity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back_confirmed;

    @ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title_confirmed;

    @ViewInject(R.id.notary2)
    private TextView tv_notary_my_confirmed2;

    @ViewInject(R.id.wv_confirmed_info)
    private WebView wv_confirmed_info;

    // 客服图片
    @ViewInject(R.id.kefu_image)
    private CircleImageViewva kefuImage;

    @ViewInject(R.id.bt_1)
    Button bt_1;

    ProgressDialog m_progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_confirmed);
        ViewUtils.inject(this);
        m_progressDialog = DialogUtils.createRefreshDialog(this);
        loadData();
    }

    private void loadData() {
        // Both requests pass a callback holding this activity, so their replies can reach
        // setupViews and userStatus.
        InstanceApi.fetchUserStatus(getApplicationContext(), new ConfirmedStatusCallback(MyConfirmedActivity.this));

        InstanceApi.fetchPolicy(getApplicationContext(),new PolicyGoodsCallback(MyConfirmedActivity.this));


    }


    /**
     * onClick reads alert_message from this when the expiry dialog is shown.
     */
    Userstatus userStatus;
    /**
     * The listeners are attached only here, so the back image, bt_1 and the service image do
     * nothing until this runs.
     */
    final void setupViews(final PolicyGoods.Goods goods) {
        iv_topbar_back_confirmed.setOnClickListener(this);
        bt_1.setOnClickListener(this);
        kefuImage.setOnClickListener(this);
        tv_topbar_title_confirmed.setText("我的学习目标");
        StringBuilder sb = new StringBuilder(ApiConfig.baseUrl);
        // Values are appended as they are, with no encoding; userId 42 and key "abc" give baseUrl
        // + "/cet4/testReport?uid=42&login_key=abc".
        sb.append("/cet4/testReport?uid=").append(UserInfo.getInstance(this).userId).append("&login_key=").append(UserInfo.getInstance(this).login_key);
        wv_confirmed_info.loadUrl(sb.toString());
        wv_confirmed_info.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network.
        wv_confirmed_info.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String str = getString(R.string.notary);
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan = new ConfirmedInfoSpan(MyConfirmedActivity.this);
        spannableString.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // append adds the span after any text already in the view; LinkMovementMethod is needed
        // for the ClickableSpan to receive taps.
        tv_notary_my_confirmed2.append(spannableString);
        tv_notary_my_confirmed2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.bt_1:
                Button btn = (Button) v;
                // The button's label decides its action by exact match to string resources; a
                // label that matches none leaves the click with no effect.
                if (getResources().getString(R.string.see_confirmed).equals(btn.getText().toString())) {
                    Intent intent = new Intent(getApplicationContext(), BuyPageActivity.class);
                    intent.putExtra("fromPage", "myPlan");
                    startActivity(intent);
                    NativeBridge.trackEventMap(getApplicationContext(), "plan_myPlan_viewPlan", new HashMap());
                    finish();
                } else if (getResources().getString(R.string.write_user_info).equals(btn.getText().toString())) {

                    // The key is the user id plus "_is_expire", so user 42 reads "42_is_expire",
                    // and a missing key counts as not expired.
                    if (PrefsUtils.getBoolean(getApplicationContext(), UserInfo.getInstance(getApplicationContext()).userId + "_is_expire", false)) {
                        CetAppDialog dialog = new CetAppDialog(this, R.style.customDialog);
                        dialog.setOneButton(true);
                        dialog.setMessage(getString(R.string.tips_user_info_title2), userStatus.alert_message);
                        dialog.show();
                    } else {
                        NativeBridge.trackEventMap(getApplicationContext(), "plan_myPlan_clickPersonalInfo", new HashMap());
                        startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
                        finish();
                    }

                } else if (getResources().getString(R.string.getting_policy).equals(btn.getText().toString())) {
                    // nothing
                } else if (getResources().getString(R.string.see_policy).equals(btn.getText().toString())) {

                    NativeBridge.trackEventMap(getApplicationContext(), "plan_myPlan_viewMyPlan", new HashMap());
                    startActivity(new Intent(getApplicationContext(), PolicyInfoActivity.class));
                    finish();
                }
                break;
            case R.id.kefu_image:
                // Tagged with "myPlan" as its source before customer service opens.
                NativeBridge.trackEventMap(MyConfirmedActivity.this, "plan_assistant", EventParams.buildEventParams("plan_assistant", "myPlan"));
                NativeBridge.openCustomerService(getApplicationContext());
                break;
            default:
                break;
        }
    }
}
