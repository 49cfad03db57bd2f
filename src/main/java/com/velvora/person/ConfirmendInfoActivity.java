/*
 * Shows the service agreement. onCreate inflates and injects the views, initViews wires the back
 * image and sets the title, and loadInfo requests the agreement detail through InstanceApi.
 */
package com.velvora.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.InstanceApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * <p>服务协议</p>
 *
 */
public class ConfirmendInfoActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back_rule;

    @ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title_rule;

    @ViewInject(R.id.webView_info)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmen_info);
        // Injection must precede initViews and loadInfo; the annotated fields are null until
        // ViewUtils.inject fills them.
        ViewUtils.inject(this);
        initViews();
        loadInfo();
    }

    private void loadInfo() {
        // The agreement is requested once per creation of this activity; ConfirmInfoCallback
        // receives this activity.
        InstanceApi.fetchAgreementDetail(getApplicationContext(), new ConfirmInfoCallback(this));
    }

    private void initViews() {

        iv_topbar_back_rule.setOnClickListener(this);
        tv_topbar_title_rule.setText("服务协议");

    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so its case is the only one that acts.
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;

            default:
                break;
        }

    }

}
