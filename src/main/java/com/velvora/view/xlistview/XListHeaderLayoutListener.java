/*
 * After a global layout pass, stores the header content's height in the list view, then
 * unregisters itself so the height is read only once.
 */
package com.velvora.view.xlistview;

import android.view.ViewTreeObserver;

class XListHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListHeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        listView.mHeaderViewHeight = listView.mHeaderViewContent.getHeight();
        listView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
