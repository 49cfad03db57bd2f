/*
 * Collects an Alipay account for paying out a money amount. onCreate injects the views, creates a
 * GrantApi for this activity and runs init, which sets the title, shows the "money" extra and
 * requests user info through AidInfoCallback. The commit button requires a non-empty account,
 * tracks an event and sends the amount and account through receiveMoney.
 */
package com.velvora.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.R;
import com.velvora.api.GrantApi;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.StringUtils;
import com.velvora.framework.NativeBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 输入支付宝账号
 */
@ContentView(R.layout.activity_my_ali_pay)
public class MyAliPayActivity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back_alipay;

    @ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title_alipay;

    /*** 支付宝账户 **/
    @ViewInject(R.id.et_ali_content)
    private EditText et_ali_content_alipay;

    /*** 金额数量 **/
    @ViewInject(R.id.tv_alipay_money)
    private TextView tv_alipay_money_alipay;

    @ViewInject(R.id.tv_alipay_name)
    TextView tv_alipay_name;

    @ViewInject(R.id.btn_alipay_commit)
    private Button btn_alipay_commit_alipay;

    private GrantApi alipayApi;

    /**
     * Read once from the "money" intent extra and passed on unchanged; an absent extra leaves it
     * null, and the label then reads "￥null".
     */
    private String money;
    ProgressDialog m_progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        alipayApi = new GrantApi(MyAliPayActivity.this);

        init();
        bindListeners();
    }

    private void init() {
        tv_topbar_title_alipay.setText("领取到支付宝");

        m_progressDialog = DialogUtils.createRefreshDialog(this);
        money = getIntent().getStringExtra("money");
        tv_alipay_money_alipay.setText("￥" + money);

        // Sent right away in init, before any input.
        alipayApi.fetchUserInfo(new AidInfoCallback(MyAliPayActivity.this, this, false));
    }

    private void bindListeners() {
        iv_topbar_back_alipay.setOnClickListener(this);
        btn_alipay_commit_alipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_topbar_back:
                finish();
                break;

            case R.id.btn_alipay_commit:
                // If StringUtils.isNullOrEmpty matches the entered account, a long toast shows and
                // the method returns before tracking or submitting.
                if (StringUtils.isNullOrEmpty(et_ali_content_alipay.getText().toString())) {
                    Toast.makeText(MyAliPayActivity.this, "支付宝帐号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                NativeBridge.trackEventMap(MyAliPayActivity.this, "plan_fellowship_commitReceiveAccount", new HashMap());
                submitAccount();
                break;

            default:
                break;
        }
    }

    private void submitAccount() {

        // The callback comes first, then the amount from the intent, then the account text as
        // typed.
        alipayApi.receiveMoney(new CommitAidCallback(MyAliPayActivity.this, this, false), money, et_ali_content_alipay.getText().toString());
    }
}
