/*
 * Clears the fragment's check box whenever the popup window closes, whatever closed it.
 */
package com.velvora.practice;

import android.widget.PopupWindow;

/**
 * 弹窗关闭时取消CheckBox的选中状态
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PracticeFragment fragment;

    PopupDismissListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.checkedBox.setChecked(false);
    }
}
