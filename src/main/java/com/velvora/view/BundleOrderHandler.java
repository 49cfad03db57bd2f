package com.velvora.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.velvora.R;

/**
 * Codes: 111 is a countdown tick, 222 dismisses, 333 shows success and dismisses 1.1s later, 444
 * marks the input as wrong, and 555 re-enables the bundle button.
 */
class BundleOrderHandler extends Handler {
    final BundleOrderDialog orderDialog;

    BundleOrderHandler(BundleOrderDialog bundleorderdialog) {
        super();
        orderDialog = bundleorderdialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 111:
                // currentTime is shown before it is decremented, so a count started at 60 displays
                // 60 down to 0.
                orderDialog.btn_getCode.setText((new StringBuilder()).append("\u5DF2\u53D1\u9001 ").append(orderDialog.currentTime).append("\u201D").toString());
                orderDialog.setGetCodeColor(false);
                orderDialog.currentTime--;
                // At −1 the button is restored. Until then each tick schedules the next one a
                // second later.
                if (orderDialog.currentTime == -1) {
                    orderDialog.mHandler.removeMessages(111);
                    orderDialog.btn_getCode.setEnabled(true);
                    orderDialog.btn_getCode.setText(R.string.reg_get_voice_code);
                    orderDialog.setGetCodeColor(true);
                } else {
                    orderDialog.mHandler.sendEmptyMessageDelayed(111, 1000L);
                }
                break;

            case 222:
                orderDialog.dismiss();
                break;

            case 333:
                // 0 is View.VISIBLE and 8 is View.GONE.
                orderDialog.ll_bundleOk.setVisibility(0);
                orderDialog.ll_startBundle.setVisibility(8);
                ((AnimationDrawable) orderDialog.iv_ok.getDrawable()).start();
                orderDialog.mHandler.sendEmptyMessageDelayed(222, 1100L);
                break;

            case 444:
                orderDialog.ll_input_code.setBackgroundResource(R.drawable.order_phone_input_error_bg);
                orderDialog.btn_bundle.setEnabled(true);
                break;

            case 555:
                orderDialog.btn_bundle.setEnabled(true);
                break;
        }
    }
}
