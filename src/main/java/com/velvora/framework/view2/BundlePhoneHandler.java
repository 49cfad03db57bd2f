/*
 * Applies UI changes to BundlePhoneDialog from what-codes posted by the dialog's callbacks and by
 * this handler itself. 111 is one countdown tick and re-posts itself every second until the count
 * passes zero. 333 shows the success view and schedules 222, which dismisses the dialog. 444 marks
 * the code field as wrong, and 555 only re-enables binding; both leave the bind button usable
 * again. Unknown codes are ignored.
 */
package com.velvora.framework.view2;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvora.framework.R;

class BundlePhoneHandler extends Handler {

    final BundlePhoneDialog dialog;

    BundlePhoneHandler(BundlePhoneDialog dailog) {
        super();
        this.dialog = dailog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                //验证码倒计时
                dialog.getCodeButton.setText("已发送 " + dialog.countdown + "”");
                dialog.updateGetCodeColor(false);
                // Show the value, then decrement. Starting from 60, the button shows 60 down to 0
                // over 61 ticks; after 0 the count becomes -1 and the voice-code text appears.
                dialog.countdown--;
                if (dialog.countdown == -1) {
                    dialog.handler.removeMessages(111);
                    // The button is enabled only here, so while the countdown runs a new code
                    // cannot be requested.
                    dialog.getCodeButton.setEnabled(true);
                    //重新发送验证码
                    dialog.getCodeButton.setText(R.string.reg_get_voice_code);
                    dialog.updateGetCodeColor(true);
                } else {
                    dialog.handler.sendEmptyMessageDelayed(111, 1000);
                }
                break;
            case 222:
                //绑定成功后关闭对话框
                dialog.dismiss();
                break;
            case 333:
                //绑定成功
                dialog.bundleOkLayout.setVisibility(View.VISIBLE);
                dialog.startBundleLayout.setVisibility(View.GONE);
                ((AnimationDrawable)dialog.okImage.getDrawable()).start();
                // Dismiss 1100 ms after the success layout appears and its animation starts.
                dialog.handler.sendEmptyMessageDelayed(222, 1100);
                break;
            case 444:
                //验证码错误，输入框改为红色框
                dialog.inputCodeLayout.setBackgroundResource(R.drawable.bundle_phone_input_error_bg);
                // The error frame stays on the code field until the layout's background is changed
                // again; only the button is reset.
                dialog.bundleButton.setEnabled(true);
                break;
            case 555:
                //绑定手机网络请求出现异常
                dialog.bundleButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

}
