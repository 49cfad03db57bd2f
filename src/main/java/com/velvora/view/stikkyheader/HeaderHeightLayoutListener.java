/*
 * Waits until the header view has been laid out with a nonzero height, then unregisters itself and
 * passes that height to the header once.
 */
package com.velvora.view.stikkyheader;

import android.view.ViewTreeObserver;

class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StikkyHeader header;

    HeaderHeightLayoutListener(StikkyHeader header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        int headerHeight = header.mHeader.getHeight();

        // A height of 0 means layout has not finished yet, so the listener stays registered for
        // the next layout pass.
        if (headerHeight > 0) {
            header.mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            header.setHeightHeader(headerHeight);
        }
    }
}
