/*
 * Draws the given letters evenly spaced down the view and turns a touch's height into a letter
 * index, so a sliding finger reports each new letter once. The touched letter is drawn in the
 * theme color until the finger lifts or the gesture is cancelled.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;

/**
 * The letter index beside the new-word list: the letters that have words, top to bottom; touching
 * or sliding over one reports it.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(Character s);
    }

    /**
     * Never null, because setLetters turns null into an empty array; the draw and touch code check
     * for that empty case.
     */
    private Character[] letters = new Character[0];
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint();
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The letters to show. */
    public void setLetters(Character[] letters) {
        this.letters = letters == null ? new Character[0] : letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Each letter gets an equal slice. With a height of 260 and 26 letters the slice is 10, so
        // letter i sits on baseline 10 * (i + 1) and the last one on 260.
        int cell = getHeight() / letters.length;
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.dpToPx(getContext(), 12));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(i == chosen ? R.color.main_theme_color : R.color.text_gray));
            String letter = String.valueOf(letters[i]);
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, cell * i + cell, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            return false;
        }
        // Scales the touch height to an index: at height 260 with 26 letters, y = 135 gives 13.5,
        // which is cut to 13.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (index != chosen && index >= 0 && index < letters.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        // Consuming every event keeps the gesture's moves and its lift coming here.
        return true;
    }
}
