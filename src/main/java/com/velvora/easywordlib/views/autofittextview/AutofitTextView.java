/*
 * Shrinks the text one pixel at a time from its starting size until it fits the padded width, each
 * time the text or the view size changes.
 */
package com.velvora.easywordlib.views.autofittextview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its font until the text fits the view's width.
 */
public class AutofitTextView extends TextView {

    private static final float MIN_SIZE_PX = 8f;
    /**
     * The size the view was built with. Each refit starts again from it, so text that gets shorter
     * grows back.
     */
    private float maxSizePx;

    public AutofitTextView(Context context) {
        super(context);
        maxSizePx = getTextSize();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSizePx = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit();
    }

    private void refit() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // TextView's constructor sets the text before this class's fields are filled, so the first
        // call sees maxSizePx as 0. Before layout the width is 0, and onSizeChanged refits later.
        if (width <= 0 || maxSizePx == 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxSizePx;
        paint.setTextSize(size);
        // Stops at 8px even if the text is still too wide.
        while (size > MIN_SIZE_PX && paint.measureText(getText().toString()) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
