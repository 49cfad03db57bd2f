package com.velvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells its listener when the soft keyboard opens (1) or closes (0), judged
 * by how much its bottom moves when its size changes.
 */
public class LinearLayoutView extends LinearLayout {

    public interface KeyBordStateListener {
        void stateChange(int state);
    }

    KeyBordStateListener keyBordStateListener;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        keyBordStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0) {
            // Reported after this layout pass, not from inside it.
            post(new KeyboardStateRunnable(this, oldh, h));
        }
    }
}
