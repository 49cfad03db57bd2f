/*
 * Dismisses the popup first, then asks the listener to share to the WeChat target. The listener
 * must be non-null.
 */
package com.velvora.widget;

import android.view.View;

class CodeSharePopWindowWechatListener implements View.OnClickListener {
    final CodeSharePopWindow popWindow;

    CodeSharePopWindowWechatListener(CodeSharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
        popWindow.onBtnClickListener.doShareWechat();
    }
}
