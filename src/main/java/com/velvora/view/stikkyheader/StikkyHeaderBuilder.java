package com.velvora.view.stikkyheader;

import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Pins a header view over a scroll view: the content starts below the header, and the header
 * scrolls away with the content until only minHeightHeader of it is left showing.
 */
public class StikkyHeaderBuilder {

    private final ScrollView scrollView;
    private int headerId;
    private ViewGroup root;
    private int minHeightHeader;

    private StikkyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    /** The header is looked up by id in root. */
    public StikkyHeaderBuilder setHeader(int headerId, ViewGroup root) {
        this.headerId = headerId;
        this.root = root;
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeightHeader) {
        this.minHeightHeader = minHeightHeader;
        return this;
    }

    public StikkyHeaderScrollView build() {
        return new StikkyHeaderScrollView(scrollView, root.findViewById(headerId), minHeightHeader);
    }
}
