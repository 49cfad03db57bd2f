/*
 * Switches the selected plan when a plan radio button becomes checked. The matching entry of
 * policyGoods.data supplies the description web view, the goods kept for purchase and couponCode.
 * An unchecked event changes nothing.
 */
package com.velvora.person;

import android.widget.CompoundButton;

import com.velvora.R;

class BuyPageOptionListener implements CompoundButton.OnCheckedChangeListener {
    private final BuyPageActivity activity;

    BuyPageOptionListener(BuyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // policyGoods is set once the goods request returns; until then a tap does nothing.
        if (activity.policyGoods == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rb_1:
                if (isChecked) {
                    activity.webView.loadDataWithBaseURL(
                            null,
                            activity.policyGoods.data.get(0).goods_description, "text/html", "utf-8", null);
                    activity.goods = activity.policyGoods.data.get(0);
                    // couponCode takes the plan's exam_time, the same value BuyPageDataCallback
                    // stores for the default plan.
                    activity.couponCode = activity.policyGoods.data.get(0).exam_time;
                }
                break;
            // This branch reads index 1, so it needs at least two plans; BuyPageDataCallback
            // labels rb_2 only when a second plan exists.
            case R.id.rb_2:
                if (isChecked) {
                    activity.webView.loadDataWithBaseURL(
                            null,
                            activity.policyGoods.data.get(1).goods_description, "text/html", "utf-8", null);

                    activity.goods = activity.policyGoods.data.get(1);
                    activity.couponCode = activity.policyGoods.data.get(1).exam_time;
                }
                break;
            default:
                break;
        }
    }
}
