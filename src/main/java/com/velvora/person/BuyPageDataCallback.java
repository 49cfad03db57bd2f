/*
 * Loads the plan goods for BuyPageActivity and fills the buy page from them. A progress dialog is
 * shown on start and dismissed after success or failure. On success the first plan becomes the
 * default choice: its description and hint go into the two web views, and its exam time goes into
 * the time label and the first radio button. A second plan, if present, labels the second radio
 * button. Any parse or index error leaves the buy button unclickable.
 */
package com.velvora.person;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.PolicyGoods;
import com.lidroid.xutils.exception.HttpException;

class BuyPageDataCallback implements ApiListener {
    private final BuyPageActivity activity;

    BuyPageDataCallback(BuyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.m_progressDialog != null && !activity
                .m_progressDialog.isShowing()) {
            activity.m_progressDialog.show();
        }
    }

    @Override
    public void onLoading(long l, long l1, boolean b) {

    }

    @Override
    public void onSuccess(String response) {
        try {
            DebugLog.logDebug(response);
            // BuyPageOptionListener checks that policyGoods is set before acting on radio taps, so
            // it starts working only after this assignment.
            activity.policyGoods = JSON.parseObject(response, PolicyGoods.class);
            // An empty data list throws here, and the catch then disables buying.
            activity.goods = activity.policyGoods.data.get(0);

            // 产品详情
            activity.webView.loadDataWithBaseURL(null,
                    activity.policyGoods.data.get(0).goods_description, "text/html", "utf-8", null);

            activity.webView1.loadDataWithBaseURL(null,
                    activity.policyGoods.data.get(0).hint, "text/html", "utf-8", null);

            // 考试时间
            activity.tv_time.setText(activity.policyGoods.data.get(0).exam_time);
            activity.couponCode = activity.policyGoods.data.get(0).exam_time;

            activity.rb_1.setText(activity.policyGoods.data.get(0).exam_time);


            // With a single plan, rb_2 keeps whatever text its layout gave it.
            if (activity.policyGoods.data.size() > 1) {
                activity.rb_2.setText(activity.policyGoods.data.get(1).exam_time);
            }
            // The data comes again on every onResume: the checked plan stays the chosen one.
            activity.checkChangeListener.onCheckedChanged(activity.rb_2, activity.rb_2.isChecked());
            activity.iv_jion_mbuy.setClickable(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            activity.iv_jion_mbuy.setClickable(false);
        }

        // The dismiss sits after the try/catch so the dialog closes whether parsing worked or not.
        if (activity.m_progressDialog != null && activity.m_progressDialog.isShowing()) {
            activity.m_progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.m_progressDialog != null && activity.m_progressDialog.isShowing()) {
            activity.m_progressDialog.dismiss();
        }
    }

}
