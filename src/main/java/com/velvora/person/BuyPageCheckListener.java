/*
 * Ties the buy button to the agreement checkbox. Every change, checked or unchecked, is first
 * reported as a plan_clickAgreePlan tracking event. Then the button's clickability and its image
 * are switched together, so an unchecked box leaves an unclickable button showing the alternative
 * image.
 */
package com.velvora.person;

import android.widget.CompoundButton;

import com.velvora.framework.NativeBridge;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

class BuyPageCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final BuyPageActivity activity;

    BuyPageCheckListener(BuyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        /**
         * 选择同意协议
         */
        NativeBridge.trackEventMap(activity.getApplicationContext(),
                "plan_clickAgreePlan", new HashMap<String, String>());
        if (isChecked) {

            activity.iv_jion_mbuy.setClickable(true);
            ImageLoader.getInstance().displayImage("http://image.appcdn.example/cet4/protection_plan/buy_botton_android.png", activity.iv_jion_mbuy);

        } else {

            activity.iv_jion_mbuy.setClickable(false);
            ImageLoader.getInstance().displayImage("http://image.appcdn.example/cet4/protection_plan/buy_botton_un_android.png", activity.iv_jion_mbuy);
        }
    }
}
