package com.velvora.view.stikkyheader;

import android.view.View;

/** A header pinned over a scrolling view; its height is read once it has been laid out. */
public abstract class StikkyHeader {

    protected final View mHeader;
    protected final int mMinHeightHeader;
    protected int mHeightHeader;
    protected final HeaderAnimator mHeaderAnimator;

    protected StikkyHeader(View header, int minHeightHeader) {
        mHeader = header;
        mMinHeightHeader = minHeightHeader;
        mHeaderAnimator = new HeaderAnimator(this);
        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightLayoutListener(this));
    }

    /** Called once the header's height is known; the scrolling view makes room for it. */
    protected void setHeightHeader(int heightHeader) {
        mHeightHeader = heightHeader;
    }

    /** Moves the header with the content; it stops when only mMinHeightHeader remains. */
    static class HeaderAnimator {
        final StikkyHeader header;

        HeaderAnimator(StikkyHeader header) {
            this.header = header;
        }

        void onScroll(int scrolledY) {
            float lowest = header.mMinHeightHeader - header.mHeightHeader;
            header.mHeader.setTranslationY(Math.min(0, Math.max(scrolledY, lowest)));
        }
    }
}
