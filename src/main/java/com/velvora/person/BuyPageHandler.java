/*
 * Handles messages for the buy page: a message with what 124 hides the pay-success layout, and
 * other codes are ignored.
 */
package com.velvora.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BuyPageHandler extends Handler {
    private final BuyPageActivity activity;

    BuyPageHandler(BuyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 124:
                activity.ll_payOk.setVisibility(View.GONE);
            default:
                break;
        }
    }
}
