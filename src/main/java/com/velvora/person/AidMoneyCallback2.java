/*
 * Fills the money section of the financial aid screen from the server's money response. Each
 * amount arrives as a string and is compared with the literal "0" to decide whether its row,
 * button or label is shown, and non-zero values are prefixed with a yuan sign. The handler also
 * stores withdrawMoney and qrCodeUrl on the activity. When a withdrawal has failed, it attaches a
 * RedBarClickListener to the processing bar. Any exception during parsing or view updates is
 * logged, and the views stay as they were at that point.
 */
package com.velvora.person;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidMoneyBean;
import com.lidroid.xutils.exception.HttpException;

class AidMoneyCallback2 extends LoginAwareCallback {
    final MyFinancialAidActivity financialAidActivity;

    AidMoneyCallback2(MyFinancialAidActivity myFinancialAidActivity,
            Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.financialAidActivity = myFinancialAidActivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // A null or empty body skips every update without any message.
        boolean isEmpty = StringUtils.isNullOrEmpty(s);

        try {
            if (!isEmpty) {
                AidMoneyBean aidMoneyBean = JSON.parseObject(s,
                        AidMoneyBean.class);
                
                if(aidMoneyBean != null){
                // Unclaimed money is handled first. A non-zero amount shows the claim button,
                // stores the amount as withdrawMoney and shows it in the reward label, so "120"
                // becomes "￥120". Exactly "0" hides the button. Because the test compares strings,
                // "0.00" counts as non-zero.
                if (!"0".equals(aidMoneyBean.data.not_receive_money)) {
                    financialAidActivity.gotRewardButton.setVisibility(View.VISIBLE);
                    this.financialAidActivity.withdrawMoney = aidMoneyBean.data.not_receive_money;
                    this.financialAidActivity.rewardNumText
                            .setText("￥"
                                    + this.financialAidActivity.withdrawMoney);
                } else {
                    financialAidActivity.gotRewardButton.setVisibility(View.GONE);
                }
                // Received money is parsed with Integer.parseInt just below. A decimal such as
                // "12.5" therefore throws, and the catch skips every later block, leaving the
                // balance, processing and share views unchanged.
                if (!"0".equals(aidMoneyBean.data.receive_money)) {
                    financialAidActivity.gotoLookText.setVisibility(View.VISIBLE);
                    this.financialAidActivity.gotFinancialNumText
                            .setText("￥" + aidMoneyBean.data.receive_money);
                    // 5000 or more received means the reward is used up
                    if (Integer.parseInt(aidMoneyBean.data.receive_money) >= 5000) {
                        // Once received reaches the threshold, for example "6200", the claim
                        // button is relabelled and made unclickable. The reward label is also
                        // reset to zero, replacing the amount set above.
                        this.financialAidActivity.gotRewardButton.setText("已领完");
                        this.financialAidActivity.gotRewardButton.setClickable(false);
                        this.financialAidActivity.rewardNumText.setText("￥0");
                    }
                } else {
                    financialAidActivity.gotoLookText.setVisibility(View.GONE);
                }
                // The stored-balance row is shown only when have_money is not the string "0".
                if (!"0".equals(aidMoneyBean.data.have_money)) {
                    financialAidActivity.gotAwardNumLayout.setVisibility(View.VISIBLE);
                    this.financialAidActivity.haveMoneyText.setText("￥"
                            + aidMoneyBean.data.have_money);
                } else {
                    financialAidActivity.gotAwardNumLayout.setVisibility(View.GONE);
                }
                // A non-zero processing amount shows the processing bar and hides the claim
                // button. This block runs later, so it overrides the visibility chosen for
                // unclaimed money.
                if (!"0".equals(aidMoneyBean.data.processing_money)) {
                    financialAidActivity.processLayout.setVisibility(View.VISIBLE);
                    this.financialAidActivity.gotRewardButton.setVisibility(View.GONE);
                    // Only the states HANDLING and FAIL restyle the bar. Any other state leaves it
                    // visible with its existing icon, colours and text.
                    if (aidMoneyBean.data.withdrawed_state.equals("HANDLING")) {
                        this.financialAidActivity.processIcon
                                .setImageResource(R.drawable.process_tips);
                        this.financialAidActivity.processContentText
                                .setTextColor(this.financialAidActivity.getResources()
                                        .getColor(R.color.color_ffb200));
                        this.financialAidActivity.processLayout
                                .setBackgroundColor(this.financialAidActivity
                                        .getResources().getColor(
                                                R.color.color_fff0ce));
                        this.financialAidActivity.processContentText.setText(String.format(this.financialAidActivity
                                .getResources().getString(
                                        R.string.grant_process),
                                aidMoneyBean.data.processing_money));
                    } else if (aidMoneyBean.data.withdrawed_state.equals("FAIL")) {
                        this.financialAidActivity.processIcon
                                .setImageResource(R.drawable.process_fail);
                        this.financialAidActivity.processContentText
                                .setTextColor(this.financialAidActivity.getResources()
                                        .getColor(R.color.color_fd8982));
                        this.financialAidActivity.processLayout
                                .setBackgroundColor(this.financialAidActivity
                                        .getResources().getColor(
                                                R.color.color_ffe3e1));
                        this.financialAidActivity.processContentText
                                .setText(String.format(this.financialAidActivity
                                        .getResources().getString(
                                                R.string.grant_fail),
                                        aidMoneyBean.data.processing_money));
                        // Only the failed state gets a click handler, which records a tracking
                        // event and opens customer service.
                        this.financialAidActivity.processLayout.setOnClickListener(new RedBarClickListener(AidMoneyCallback2.this));
                    }

                } else {
                    financialAidActivity.processLayout.setVisibility(View.GONE);
                }
                // A null or empty qr_code hides the share button.
                if (aidMoneyBean.data.qr_code == null
                        || (aidMoneyBean.data.qr_code != null && StringUtils
                                .isNullOrEmpty(aidMoneyBean.data.qr_code))) {
                    financialAidActivity.getShareButton.setVisibility(View.GONE);
                } else {
                    // The URL is kept on the activity as qrCodeUrl before the button is revealed.
                    this.financialAidActivity.qrCodeUrl = aidMoneyBean.data.qr_code;
                    financialAidActivity.getShareButton.setVisibility(View.VISIBLE);
                }}else {
                	// Reached when fastjson yields null for a non-empty body. The user sees a long
                	// toast instead of updated views.
                	Toast.makeText(financialAidActivity, "money数据异常了骚年。。。", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
