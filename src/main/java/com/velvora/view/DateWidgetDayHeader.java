package com.velvora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.velvora.easywordlib.views.DayStyle;

/** The week-day name above a column of calendar day cells. */
public class DateWidgetDayHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int weekDay = 1;

    public DateWidgetDayHeader(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(com.velvora.R.color.text_gray));
    }

    /** weekDay follows Calendar: 1 is Sunday, 7 Saturday. */
    public void setData(int weekDay) {
        this.weekDay = weekDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(getHeight() * 0.5f);
        String name = DayStyle.getWeekDayName(weekDay);
        canvas.drawText(name == null ? "" : name, getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
