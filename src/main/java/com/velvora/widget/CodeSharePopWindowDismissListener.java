/*
 * Dismisses the share popup when its empty area is tapped, without calling the listener.
 */
package com.velvora.widget;

import android.view.View;

class CodeSharePopWindowDismissListener implements View.OnClickListener {
    final CodeSharePopWindow popWindow;

    CodeSharePopWindowDismissListener(CodeSharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
