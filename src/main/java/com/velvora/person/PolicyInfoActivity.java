/*
 * Shows the policy page: a titled top bar, a policy list, an empty-state layout and a customer
 * service button. onCreate injects the views, then initViews sets the context, listeners, title
 * and an empty policies list before loadPolicies sends the fetchPolicy request to
 * PolicyListCallback.
 */
package com.velvora.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.InstanceApi;
import com.velvora.framework.NativeBridge;
import com.velvora.model.Policy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策相关的页面
 */
public class PolicyInfoActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;

    @ViewInject(R.id.lv_policy)
    ListView policyList;

    @ViewInject(R.id.ll_no_policy)
    LinearLayout emptyLayout;

    @ViewInject(R.id.im_kefu)
    private ImageView kefuButton;

    /**
     * Set to this activity in initViews; package-visible along with the list, the empty layout and
     * policies, so other classes in this package can fill them.
     */
    Context context;

    List<Policy.PolicyContent> policies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_info);
        ViewUtils.inject(this);
        // initViews runs before loadPolicies, so the policies list and context exist before the
        // request starts.
        initViews();
        loadPolicies();
    }

    private void loadPolicies() {
        // The request is given the application context rather than the activity.
        InstanceApi.fetchPolicy(getApplicationContext(), new PolicyListCallback(this));
    }

    private void initViews() {
        context = this;
        backButton.setOnClickListener(this);
        kefuButton.setOnClickListener(this);
        titleView.setText("我的个人信息");
        policies = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {

        // Back closes the page; the service icon opens customer service through NativeBridge using
        // the application context.
        switch (v.getId()){
            case R.id.iv_topbar_back:{
                finish();
                break;
            }
            case R.id.im_kefu:{
                NativeBridge.openCustomerService(getApplicationContext());
                break;
            }
        }
    }
}
