/*
 * Click handler for the failed-withdrawal bar on the financial aid screen. It records a tracking
 * event with no parameters and then opens customer service using the application context.
 */
package com.velvora.person;

import android.view.View;

import com.velvora.framework.NativeBridge;

import java.util.HashMap;

class RedBarClickListener implements View.OnClickListener {
    final AidMoneyCallback2 aidCallback;

    RedBarClickListener(AidMoneyCallback2 aidMoneyCallback2) {
        super();
        this.aidCallback = aidMoneyCallback2;
    }

    @Override
    public void onClick(View view) {
        // The activity is reached through the AidMoneyCallback2 that created this listener.
        NativeBridge.trackEventMap(
                aidCallback.financialAidActivity,
                "plan_fellowship_clickRedBar",
                new HashMap());
        NativeBridge.openCustomerService(aidCallback.financialAidActivity
                .getApplicationContext());
    }
}
