/*
 * Shows the purchase-success screen. onCreate inflates the layout, init finds the back image,
 * title and start-study button and sets the title, then bindListeners attaches a close listener
 * and a home listener.
 */
package com.velvora.person;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;

/**
 * 
 * <p>
 * 购买成功
 * </p>
 * 
 */

public class BuySuccesedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_succesed);
        // init must come first, since bindListeners attaches to the views that init looks up.
        init();
        bindListeners();
    }

    private ImageView iv_topbar_back_succeed;
    private TextView tv_topbar_title_succeed;
    private Button btn_subscribe;

    private void init() {
        iv_topbar_back_succeed = (ImageView) this.findViewById(R.id.iv_topbar_back);
        tv_topbar_title_succeed = (TextView) this.findViewById(R.id.tv_topbar_title);
        tv_topbar_title_succeed.setText("购买成功");
        btn_subscribe = (Button) this.findViewById(R.id.btn_start_study);
    }

    private void bindListeners() {

        iv_topbar_back_succeed.setOnClickListener(new BuySuccessCloseListener(this));

        btn_subscribe.setOnClickListener(new BuySuccessHomeListener(this));
    }

}
