package com.velvora.view.stikkyheader;

import android.view.View;
import android.widget.ScrollView;

/** A header pinned over a ScrollView, whose content gets a top padding of the header's height. */
public class StikkyHeaderScrollView extends StikkyHeader {

    final ScrollView mScrollView;

    StikkyHeaderScrollView(ScrollView scrollView, View header, int minHeightHeader) {
        super(header, minHeightHeader);
        mScrollView = scrollView;
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new HeaderScrollListener(this));
    }

    @Override
    protected void setHeightHeader(int heightHeader) {
        super.setHeightHeader(heightHeader);
        View content = mScrollView.getChildAt(0);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), heightHeader, content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
