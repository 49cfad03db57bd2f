// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing isn't rebuilt: this
// answers every payment as not paid, with the result string the app parses
// (resultStatus={6001}: the payer cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
