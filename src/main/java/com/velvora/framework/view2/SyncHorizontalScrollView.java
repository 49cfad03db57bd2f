/*
 * Horizontal scroll view that copies its scroll position onto one other view. PptQuestionDialog
 * links two of them to each other. The partner's echoing scrollTo lands on the same position, so
 * the exchange stops there.
 */
package com.velvora.framework.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View syncView;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncView != null) {
            syncView.scrollTo(l, t);
        }
    }

    public void setSyncView(View syncView) {
        this.syncView = syncView;
    }
}
