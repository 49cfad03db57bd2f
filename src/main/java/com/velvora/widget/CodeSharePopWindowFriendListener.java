/*
 * Dismisses the popup first, then asks the listener to share to the friend target. The listener
 * must be non-null.
 */
package com.velvora.widget;

import android.view.View;

class CodeSharePopWindowFriendListener implements View.OnClickListener {
    final CodeSharePopWindow popWindow;

    CodeSharePopWindowFriendListener(CodeSharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
        popWindow.onBtnClickListener.doShareFriend();
    }
}
