package com.velvora.easywordlib.views.stikkyheader;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Keeps a header view on top of a scroll view's content: as the content scrolls up, the header
 * moves with it until only minHeight pixels of it remain, which then stay in sight.
 */
public class StikkyHeaderBuilder {

    private final ScrollView scrollView;
    private View header;
    private int minHeight;

    private StikkyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    public StikkyHeaderBuilder setHeader(int id, ViewGroup root) {
        header = root.findViewById(id);
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public void build() {
        if (scrollView == null || header == null) {
            return;
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int hidden = Math.min(scrollView.getScrollY(), Math.max(0, header.getHeight() - minHeight));
                header.setTranslationY(-hidden);
            }
        });
    }
}
