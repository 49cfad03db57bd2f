/*
 * Runs the bundle dialog's UI changes, driven by messages that the dialog's network callbacks post
 * to orderDialog.mHandler. It reads and writes the dialog's views and its currentTime counter
 * directly. It also reposts its own tick, which gives the get-code button a countdown that updates
 * once per second.
 */
package com.velvora.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.R;

/**
 * Codes: MSG_TIME_60 is a countdown tick, MSG_DELAY_TIME dismisses, MSG_BUNDLE_SUCCESS shows success
 * and dismisses 1.1s later, MSG_BUNDLE_UN_SUCCESS marks the input as wrong, and MSG_BUNDLE_FAIL
 * re-enables the bundle button.
 */
class BundleOrderHandler extends Handler {
    /**
     * The dialog whose package-visible views and fields every branch updates.
     */
    final BundleOrderDialog orderDialog;

    BundleOrderHandler(BundleOrderDialog dialog) {
        super();
        orderDialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case BundleOrderDialog.MSG_TIME_60:
                // currentTime is shown before it is decremented, so a countdown started at 60
                // shows 60 down to 0, one label per second, before the button is restored.
                orderDialog.btn_getCode.setText((new StringBuilder()).append("\u5DF2\u53D1\u9001 ").append(orderDialog.currentTime).append("\u201D").toString());
                orderDialog.setGetCodeColor(false);
                orderDialog.currentTime--;
                if (orderDialog.currentTime == -1) {
                    // Drops any other pending tick, so a second countdown chain, if one was
                    // started, stops too.
                    orderDialog.mHandler.removeMessages(BundleOrderDialog.MSG_TIME_60);
                    orderDialog.btn_getCode.setEnabled(true);
                    orderDialog.btn_getCode.setText(R.string.reg_get_voice_code);
                    orderDialog.setGetCodeColor(true);
                } else {
                    orderDialog.mHandler.sendEmptyMessageDelayed(BundleOrderDialog.MSG_TIME_60, 1000L);
                }
                break;

            case BundleOrderDialog.MSG_DELAY_TIME:
                orderDialog.dismiss();
                break;

            case BundleOrderDialog.MSG_BUNDLE_SUCCESS:
                orderDialog.ll_bundleOk.setVisibility(View.VISIBLE);
                orderDialog.ll_startBundle.setVisibility(View.GONE);
                ((AnimationDrawable) orderDialog.iv_ok.getDrawable()).start();
                orderDialog.mHandler.sendEmptyMessageDelayed(BundleOrderDialog.MSG_DELAY_TIME, 1100L);
                break;

            case BundleOrderDialog.MSG_BUNDLE_UN_SUCCESS:
                orderDialog.ll_input_code.setBackgroundResource(R.drawable.order_phone_input_error_bg);
                orderDialog.btn_bundle.setEnabled(true);
                break;

            case BundleOrderDialog.MSG_BUNDLE_FAIL:
                orderDialog.btn_bundle.setEnabled(true);
                break;
        }
    }
}
