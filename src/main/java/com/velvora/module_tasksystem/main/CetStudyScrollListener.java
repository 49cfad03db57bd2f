/*
 * Shows the locate button whenever the list row at listIndex is scrolled out of view, and hides it
 * while that row is visible.
 */
package com.velvora.module_tasksystem.main;

import android.view.View;
import android.widget.AbsListView;

class CetStudyScrollListener implements AbsListView.OnScrollListener {
    final CetStudyMainFragment fragment;

    CetStudyScrollListener(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The row's list position is listIndex plus headerOffset. With listIndex 5, offset 0 and
        // rows 0 to 3 visible, 5 is at least 0 + 4, so the button appears.
        if (((fragment.listIndex + fragment.headerOffset) < firstVisibleItem) || ((fragment.listIndex + fragment.headerOffset) >= (firstVisibleItem + visibleItemCount))) {
            fragment.locationButton.setVisibility(View.VISIBLE);
        } else {
            fragment.locationButton.setVisibility(View.GONE);
        }
    }
}
