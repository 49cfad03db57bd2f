/*
 * Click listener that closes the FinancialTipsDialog it was given.
 */
package com.velvora.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FinancialTipsDialog dialog;

    DismissClickListener(FinancialTipsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        dialog.dismiss();
    }
}
