/*
 * Forwards each scroll change of the wrapped scroll view to the header animator as a negated
 * scroll offset.
 */
package com.velvora.view.stikkyheader;

import android.view.ViewTreeObserver;

class HeaderScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final StikkyHeaderScrollView scrollView;

    HeaderScrollListener(StikkyHeaderScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        // Scrolling down by 120 px gives onScroll(-120).
        scrollView.mHeaderAnimator.onScroll(-scrollView.mScrollView.getScrollY());
    }
}
