/*
 * Hides the fragment's emptyView every time its popup window is dismissed.
 */
package com.velvora.person;

import android.view.View;
import android.widget.PopupWindow;

class PersonalPopupDismissListener implements PopupWindow.OnDismissListener {
    private final PersonalFragment fragment;

    PersonalPopupDismissListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
