/*
 * Sets the label of the confirmed screen's main button from the user's status. The response's data
 * object is parsed into Userstatus and stored on the activity as userStatus. The purchase and fill
 * flags then pick one of three labels, and any exception falls back to the see-confirmed label.
 * Start, loading and failure do nothing, so a network failure leaves the button text untouched.
 */
package com.velvora.person;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.Userstatus;
import com.lidroid.xutils.exception.HttpException;

class ConfirmedStatusCallback implements ApiListener {
    final MyConfirmedActivity confirmedActivity;

    ConfirmedStatusCallback(MyConfirmedActivity myConfirmedActivity) {
        super();
        this.confirmedActivity = myConfirmedActivity;
    }

    @Override
    public void onFailure(HttpException exception, String s) {
    }

    @Override
    public void onLoading(long l, long l1, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String string) {
        try {
            // The body is parsed, its data field taken and its string form parsed again. A missing
            // data field throws a NullPointerException, which the catch turns into the fallback
            // label.
            this.confirmedActivity.userStatus = JSON.parseObject(
                    JSON.parseObject(string).get("data").toString(),
                    Userstatus.class);
            // is_fill is consulted only when is_buy equals exactly 1. Any other value, including
            // 0, shows the see-confirmed label.
            if (this.confirmedActivity.userStatus.is_buy == 1) {
                // is_fill 0 asks the user to fill in their info and 1 offers to view the policy.
                // Any other value falls back to see-confirmed.
                switch (this.confirmedActivity.userStatus.is_fill) {
                case 0:
                    this.confirmedActivity.bt_1
                            .setText(this.confirmedActivity.getResources()
                                    .getString(R.string.write_user_info));
                    break;

                case 1:
                    this.confirmedActivity.bt_1
                            .setText(this.confirmedActivity.getResources()
                                    .getString(R.string.see_policy));
                    break;

                default:
                    this.confirmedActivity.bt_1
                            .setText(this.confirmedActivity.getResources()
                                    .getString(R.string.see_confirmed));
                    break;
                }
            } else {
                this.confirmedActivity.bt_1
                        .setText(this.confirmedActivity.getResources()
                                .getString(R.string.see_confirmed));
            }
        } catch (Exception e) {
            // The exception is logged, and the button is still set to the see-confirmed label.
            DebugLog.logException(e);
            this.confirmedActivity.bt_1
                    .setText(this.confirmedActivity.getResources().getString(
                            R.string.see_confirmed));
        }
    }
}
