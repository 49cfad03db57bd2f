/*
 * Fixed-size view that draws one weekday name centred in its bounds; setData stores the day and
 * invalidates, and onDraw draws nothing until a day from 1 to 7 is set.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;

/**
 * The weekday name over a column of the calendar grid, in the day cells' colours.
 */
public class DateWidgetDayHeader extends View {

    private final Paint paint = new Paint();
    private final boolean isNight;
    /**
     * -1 marks no day yet, so a fresh header stays blank.
     */
    private int weekDay = -1;

    public DateWidgetDayHeader(Context context, int width, int height, boolean isNight) {
        super(context);
        this.isNight = isNight;
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /** day is a Calendar.DAY_OF_WEEK value. */
    public void setData(int day) {
        weekDay = day;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (weekDay < 1 || weekDay > 7) {
            return;
        }
        String name = DayStyle.getWeekDayName(weekDay);
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.dpToPx(getContext(), 14));
        paint.setColor(getResources().getColor(isNight ? R.color.color_9a9daa : R.color.text_gray));
        float x = (getWidth() - paint.measureText(name)) / 2;
        // Ascent is negative, so subtracting ascent plus descent and halving puts the text's
        // middle at the view's middle; with height 40, ascent -13 and descent 3, y is 25.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(name, x, y, paint);
    }
}
