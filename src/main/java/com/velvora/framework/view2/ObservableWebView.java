package com.velvora.framework.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports the end of each touch on it (a tap or a drag that let go), so the lesson
 * screen can show or hide its bars.
 */
public class ObservableWebView extends WebView {

    private OnScrollEndListener onScrollEndListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.onScrollEndListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onScrollEndListener != null) {
            onScrollEndListener.onScrollEnd();
        }
        return handled;
    }

    public interface OnScrollEndListener {
        void onScrollEnd();
    }
}
