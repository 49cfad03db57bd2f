package com.velvora.framework.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view inside another (parentScrollView): while a finger is on it, the outer one leaves
 * the scrolling to it.
 */
public class ExerciseInnerScrollView extends ScrollView {

    public ScrollView parentScrollView;

    public ExerciseInnerScrollView(Context context) {
        super(context);
    }

    public ExerciseInnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            parentScrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
