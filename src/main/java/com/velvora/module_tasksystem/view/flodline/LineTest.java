/*
 * Draws a level-progress line chart as a custom view, with levels on a vertical scale, days on a
 * horizontal one, and a bubble over a touched point. Each onDraw calls loadRecords on statsData,
 * where daysBetween turns every upgrade date into a day offset from the first record. It then
 * picks a top level, builds the label ladder, and draws the axes, labels and points in that order.
 * drawLabels must run before drawPoints because it sets itemSpacing, from which drawPoints derives
 * pixels per level; drawPoints also fills points with the drawn positions. onTouchEvent matches a
 * touch against points, stores that point, sets touched and invalidates, and the next onDraw draws
 * the bubble above it and clears touched.
 */
package com.velvora.module_tasksystem.view.flodline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.UserStatsData;

import java.util.ArrayList;

public class LineTest extends View {
    
    /**
     * Static, so it holds the context of the most recently constructed instance for all instances;
     * createMarkerBitmap inflates the bubble layout with it.
     */
    private static Context appContext;
    private Paint linePaint;
    private Paint textPaint;
    private ArrayList<String> labels;
    private boolean dataLoaded;
    /**
     * Rebuilt by loadRecords whenever statsData is non-null; each entry's dayOffset counts from
     * the first record's date, so the first entry is at day 0.
     */
    private ArrayList<LevelRecord> records;
    /**
     * Vertical gap in pixels between label ticks, set by drawLabels; labels step by 3 levels, so
     * itemSpacing / 3 is the height of one level.
     */
    float itemSpacing;

    private TextView markerText;
    private Bitmap markerBitmap;

    private Boolean listenMode = true; //true为听力，false为阅读
    private UserStatsData statsData;
    /**
     * Zero means no colour was chosen, and onDraw then uses rgb(158, 114, 214).
     */
    private int lineColor = 0;

    /**
     * The larger screen dimension: half of it, plus topOffset, gives the y of the bottom axis.
     */
    private float longerSide;

    /**
     * The smaller screen dimension: it sets the measured width and the horizontal extent of the
     * axis.
     */
    private float shorterSide;

    /**
     * Positions of drawn data points, appended by drawPoints and searched by onTouchEvent for hit
     * testing.
     */
    private ArrayList<ChartPoint> points;
    /**
     * Set by drawPoints from the last record and compared with shorterSide in onDraw.
     */
    private float lastX = 0;

    public LineTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        // 获得屏幕分辨率
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Sorting the two sides by size gives the same layout whichever way the screen is turned.
        if (display.getWidth() > display.getHeight()) {
            longerSide = display.getWidth();
            shorterSide = display.getHeight();
        } else {
            shorterSide = display.getWidth();
            longerSide = display.getHeight();
        }

        points = new ArrayList<ChartPoint>();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#7fffffff"));
        textPaint.setStrokeWidth(4);
        textPaint.setTextSize(25f);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画布需要画的东西
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        if (lineColor == 0) {
            linePaint.setColor(Color.rgb(158, 114, 214));
        } else {
            linePaint.setColor(lineColor);
        }

        linePaint.setStrokeWidth(2);
        linePaint.setTextSize(25f);
        // When statsData is null, records keeps whatever it held before.
        loadRecords(statsData); //加载数据
        int maxLevel = 0;
        // maxLevel starts as the first record's level and then takes any level that rose above the
        // one before it.
        if (records != null && records.size() > 0)
            for (int i = 0; i < records.size(); i++) {
                // For levels 3, 5, 4: i=0 gives 3, then 5 since 5 > 3, then 4 is not above 5, so
                // maxLevel ends at 5.
                if (i == 0) {
                    maxLevel = (int) records.get(i).level;
                } else {
                    if (records.get(i).level > records.get(i - 1).level) {
                        maxLevel = (int) records.get(i).level;
                    }
                }
            }
        labels = buildLevelLabels(maxLevel); //构建标签
        // More than 8 labels arises only when maxLevel is above 24, which gives 9.
        if (labels.size()>8) {
            topOffset = 138;
        }
        if (dataLoaded) { //数据加载成功
            //底部坐标轴
            canvas.drawLine(20,//x0
                    (int) longerSide / 2 + topOffset,//y0
                    (int)(shorterSide*0.84),//x1
                    (int) longerSide / 2 + topOffset,//y1
                    textPaint);
            //侧面坐标轴
            canvas.drawLine(20,//x0
                    (int) longerSide / 2 + topOffset,//y0
                    20,//x1
                    (int) ((int) longerSide / 2 * 0.13 + topOffset),//y1
                    textPaint);
            // The dashed part continues the solid side axis upward, from its top end to 100 px
            // above topOffset; with topOffset 138, that is y = 38.
            drawDashedAxis(canvas);
            // This must come before drawPoints, since it sets the itemSpacing that drawPoints
            // uses.
            drawLabels(labels, canvas, linePaint); //画坐标标签

            // Example with longerSide 1920 and 3 labels: itemSpacing is 960 * 0.87 / 3 = 278.4, so
            // one level is 92.8 px and level 3 lands at 960 - 278.4 + 138 = 819.6, the same y as
            // the LV.3 tick.
            drawPoints(canvas, linePaint, records, itemSpacing / 3); //画点
            // Turns the touched y back into a level number. touchY includes topOffset, as drawPoints
            // adds it, so it is taken out the same way here.
            markerBitmap = createMarkerBitmap("" + Math.round(((int) longerSide / 2 + topOffset - touchY) / itemSpacing * 3)); //画最上方的气泡
            // The bubble is built on every draw but drawn only after a touch, and touched is
            // cleared straight away, so a later redraw without a new touch leaves it out.
            if (touched) {
                // markerEdgeX takes the right edge of a bubble centred on lastX when that edge
                // would pass the screen's shorter side.
                if (lastX + markerBitmap.getWidth() / 2 > shorterSide) {
                    markerEdgeX = lastX + markerBitmap.getWidth() / 2;
                }
                // Centres the bubble horizontally on the matched point, with its bottom 20 px
                // above the point's centre.
                canvas.drawBitmap(markerBitmap,
                        touchX - markerBitmap.getWidth() / 2,
                        touchY - markerBitmap.getHeight() - 20, linePaint);
                touched = false;
            }
        } else { //数据加载失败
            // Centres the message across the span from 0 to shorterSide * 0.84, at a quarter of
            // longerSide plus 20.
            canvas.drawText(
                    "数据加载失败",
                    ((int) (shorterSide*0.84) -
                            measureText(linePaint, "数据加载失败")) / 2,
                    (int) longerSide/2/2+20, linePaint);
        }
    }

    private float markerEdgeX;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the screen's shorter side, which the axes are laid out against. The literal
        // 138 matches topOffset's starting value and reserves the bubble area above the
        // half-screen chart.
        setMeasuredDimension((int) shorterSide,
                (int) (138 + longerSide / 2));
    }

    /**
     * Adds each character's width rounded up, so the result can exceed the true text width; null
     * or empty text gives 0. For example, widths 10.2 and 7.5 give 11 + 8 = 19.
     */
    public static int measureText(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += Math.ceil(widths[j]);
            }
        }
        return width;
    }

    /**
     * Uses a new paint with the default stroke width, dashes of 15 px on and 5 px off, and a phase
     * of 100.
     */
    public void drawDashedAxis(Canvas canvas) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#7fffffff"));
        Path measurePath = new Path();
        measurePath.moveTo(20, topOffset-100);
        measurePath.lineTo(20, (int) ((int) longerSide / 2 * 0.13 + topOffset));
        p.setPathEffect(new DashPathEffect(new float[] { 15, 5, 15, 5 }, 100));
        canvas.drawPath(measurePath, p);
    }

    private float topOffset = 138; //上方空出来的距离（用于画气泡）

    //画坐标标签
    public void drawLabels(ArrayList<String> labels, Canvas canvas, Paint paint) {
        // The labels always fill 0.87 of half the long side, so more labels means a smaller gap;
        // for example, 960 * 0.87 / 5 = 167.04 with 5 labels.
        itemSpacing = (float) ((int) longerSide / 2 * 0.87 / (labels.size())); //标签间距
        for (int i = 0; i < labels.size(); i++) {
            // Label i sits (i + 1) gaps above the bottom axis, so the first label is one gap up
            // rather than at the axis.
            canvas.drawLine(20,
                    (int) longerSide / 2 - i * itemSpacing
                            - itemSpacing + topOffset,
                    30,
                    (int) longerSide / 2 - i * itemSpacing
                            - itemSpacing + topOffset,
                    textPaint);
            canvas.drawText(labels.get(i), 35, (int) longerSide / 2
                            - i * itemSpacing - itemSpacing + topOffset, textPaint);

        }
        // LV.30 is drawn at y = topOffset whatever the level, above the label ladder.
        canvas.drawText("LV.30",35, topOffset,
                textPaint);

    }

    /**
     * Expects a non-empty list: the get calls after the loop throw IndexOutOfBoundsException when
     * records is empty.
     */
    public void drawPoints(Canvas canvas, Paint paint,
                           ArrayList<LevelRecord> records, float overallUnitHeight) {
        float maxDay = 0;
        float minDay = 0;
        for (int i = 0; i < records.size(); i++) {
            if (i == 0) {
            maxDay = records.get(0).dayOffset;
            minDay = records.get(0).dayOffset;
            }
            if (records.get(i).dayOffset > maxDay) {
                maxDay = records.get(i).dayOffset;
            }
            if (records.get(i).dayOffset < minDay) {
                minDay = records.get(i).dayOffset;
            }
        }

        // The + 1 keeps the divisor at least 1 when every record has the same day. Example: with
        // shorterSide 1080, (907 - 100) / 30 gives 26.9 px per day for days 0 to 29.
        float interval = ((int)(shorterSide*0.84)-100) / (maxDay - minDay + 1);
        for (int i = 0; i < records.size(); i++) {
            // x counts from 110 plus the raw day offset; in the example above, day 29 lands at 110
            // + 29 * 26.9 = 890.1.
            float x = 110 + records.get(i).dayOffset * interval;
            float y = (int) longerSide / 2
                    - records.get(i).level * overallUnitHeight + topOffset;
            canvas.drawCircle(x, y, 12, paint);
            points.add(new ChartPoint(x, y));
            // Each point is joined to the one before it in list order, so the segments follow
            // record order rather than sorted days.
            if (i > 0) {
                float lastX = 110 + records.get(i - 1).dayOffset
                        * interval;
                float lastY = (int) longerSide / 2
                        - records.get(i - 1).level
                        * overallUnitHeight + topOffset;
                canvas.drawLine(x, y, lastX, lastY,
                        paint);
            }
        }
        // Uses 100, 10 px left of the 110 that the last point's centre was drawn at.
        lastX = 100 + records.get(records.size() - 1).dayOffset
                * interval;
        // startY leaves out topOffset because drawDashedGuide adds it; the two guides drop from
        // the first point and the last point to the axis.
        drawDashedGuide(
                canvas,
                (int) longerSide / 2 - records.get(0).level
                        * overallUnitHeight,
                110 + records.get(0).dayOffset * interval);

        drawDashedGuide(
                canvas,
                (int) longerSide / 2
                        - records.get(records.size() - 1).level
                        * overallUnitHeight,
                110 + records.get(records.size() - 1).dayOffset
                        * interval);
    }

    /**
     * The matched data point's x, not the raw touch x; set by onTouchEvent and read by onDraw for
     * the bubble.
     */
    private float touchX;

    private float touchY;


    /**
     * @Description 判断触摸点是否在数据点附近的区域内
     * @param x  触摸点x
     * @param y  触摸点y
     * @param zoneX  数据点x
     * @param zoneY  数据点y
     * @return 是否在区域内
     */
    private boolean isNearPoint(float x, float y, float zoneX, float zoneY) {
        // The zone reaches 40 px to the right but only 20 px to the left, and 40 px up or down.
        // Strict comparisons mean a touch on exactly the same x or y as the point never counts.
        // Example: for a point at (500, 400), a touch at (485, 430) is near, but one at (475, 400)
        // is not.
        boolean isNear = false;
        if (x > zoneX && (x - zoneX) < 40) {
            if (y > zoneY && (y - zoneY) < 40) {
                isNear = true;
            }
            if (y < zoneY && (zoneY - y) < 40) {
                isNear = true;
            }
        }
        if (x < zoneX && (zoneX-x) < 20) {
            if (y > zoneY && (y - zoneY) < 40) {
                isNear = true;
            }
            if (y < zoneY && (zoneY - y) < 40) {
                isNear = true;
            }
        }

        return isNear;
    }


    /** 
     * @Description 画点下方的竖直虚线
     * @param canvas
     * @param startY  起点y（不含上方偏移）
     * @param endX  虚线x
     */
    private void drawDashedGuide(Canvas canvas, float startY, float endX) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#7fffffff"));
        Path measurePath = new Path();
        // Starts 7 px below the point's centre, inside the 12 px circle, and runs down to the
        // bottom axis.
        measurePath.moveTo(endX, startY + 7 + topOffset);
        p.setStrokeWidth(2);
        measurePath.lineTo(endX, (int) longerSide / 2 + topOffset);
        p.setPathEffect(new DashPathEffect(new float[] { 15, 5, 15, 5 }, 100));
        canvas.drawPath(measurePath, p);

    }

    /**
     * Set by onTouchEvent and cleared by onDraw once the bubble is drawn.
     */
    private boolean touched = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取事件
        switch (event.getAction()) {
            // Only the down event is handled, and every point is checked with no break, so the
            // last matching point in the list wins.
            case MotionEvent.ACTION_DOWN:
                float y = event.getY();
                float x = event.getX();
                for (int i = 0; i < points.size(); i++) {
                    if (isNearPoint(x, y, points.get(i).getX(),
                            points.get(i).getY())) {
                        touched = true;
                        touchX = points.get(i).getX();
                        touchY = points.get(i).getY();
                    }
                }
                // Redraws even when no point matched; touched then stays false and no bubble is
                // drawn.
                invalidate();
                break;
        }
        // The base View's result is returned, so whether later events of the gesture arrive
        // depends on that handling, for example on whether the view is clickable.
        return super.onTouchEvent(event);
    }


    /**
     * @Description 初始化label
     * @param level  当前等级
     * @return 标签列表
     */
    private ArrayList<String> buildLevelLabels(int level) {
        // LV.3 to LV.9 are always present, and one more label is added for each further 3-level
        // band the level passes. Each band runs from above one label's level up to the next one's.
        ArrayList<String> l = new ArrayList<String>();
        l.add("LV.3");
        l.add("LV.6");

        l.add("LV.9");
        // Example: level 14 falls in the 12 to 15 band, so the list is LV.3, LV.6, LV.9, LV.12 and
        // LV.15, five labels; a level of 9 or below keeps the three base labels.
        if (level <= 12 && level > 9) {
            l.add("LV.12");
        } else if (level <= 15 && level > 12) {
            l.add("LV.12");
            l.add("LV.15");
        } else if (level <= 18 && level > 15) {
            l.add("LV.12");
            l.add("LV.15");
            l.add("LV.18");
        } else if (level <= 21 && level > 18) {
            l.add("LV.12");
            l.add("LV.15");
            l.add("LV.18");
            l.add("LV.21");
        } else if (level <= 24 && level > 21) {
            l.add("LV.12");
            l.add("LV.15");
            l.add("LV.18");
            l.add("LV.21");
            l.add("LV.24");
        } else if (level > 24) {
            l.add("LV.12");
            l.add("LV.15");
            l.add("LV.18");
            l.add("LV.21");
            l.add("LV.24");
            l.add("LV.27");
        }
        return l;
    }

    /**
     * @Description 算出两日期间间隔天数
     * @param smdate  起始日期
     * @param bdate  截止日期
     * @return 间隔天数
     */
    public int daysBetween(String smdate, String bdate) {
        int betweenDays = 0;
        int counter = 0;
        // The first four characters are read as the year, the characters at 5 and 6 as the month,
        // and the last two as the day.
        String monthDays = smdate.substring(smdate.length() - 2);
        // The end day's index comes from smdate's length, so both strings are expected to be the
        // same length.
        String endDays = bdate.substring(smdate.length() - 2);
        // Same year and month: plain day difference, which is negative if the end day is earlier.
        if (smdate.substring(0, 7).equals(bdate.subSequence(0, 7))) {
            betweenDays = (Integer.parseInt(endDays) - Integer.parseInt(monthDays));

        } else if (smdate.substring(0, 7).compareTo(bdate.substring(0, 7)) < 0) {
            ArrayList<Integer> months = new ArrayList<Integer>();
            int startMonth = Integer.parseInt(smdate.substring(5, 7));
            // Months of later years count on past 12, so 13 is the next year's January.
            int endMonth = Integer.parseInt(bdate.substring(5, 7)) + 12
                    * (Integer.parseInt(bdate.substring(0, 4)) - Integer.parseInt(smdate.substring(0, 4)));
            // The list runs from the start month up to the month before the end month; the end
            // month's days come from endDays further down.
            while (startMonth < endMonth) {
                months.add(startMonth);
                startMonth++;
            }
            // 起始月份剩余天数
            switch (months.get(0)) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    counter = 31 - Integer.parseInt(monthDays);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    counter = 30 - Integer.parseInt(monthDays);
                    break;
                case 2:
                    // A year counts as leap when it divides by 4, and each February takes the year
                    // it falls in.
                    if (Integer.parseInt(smdate.substring(0, 4)) % 4 == 0) {
                        counter = 29 - Integer.parseInt(monthDays);
                    } else {
                        counter = 28 - Integer.parseInt(monthDays);
                    }
                    break;
            }

            // 中间各月份的天数
            for (int i = 1; i < months.size(); i++) {
                // Maps counted-on months back to 1 to 12; for example, 14 becomes 13 % 12 + 1 = 2.
                int month = (months.get(i) - 1) % 12 + 1;

                switch (month) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        counter += 31;
                        break;

                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        counter += 30;
                        break;

                    case 2:
                        // The February's year is the start year plus one for each full 12 months
                        // counted on, so month 14 uses the next year.
                        if ((Integer.parseInt(smdate.substring(0, 4)) + (months.get(i) - 1) / 12) % 4 == 0) {
                            counter += 29;
                        } else {
                            counter += 28;
                        }
                        break;

                }

            }
            // Example: a start on day 30 of month 1 and an end on day 2 of month 3 in a non-leap
            // year gives 31 - 30 = 1, plus 28, plus 2, for 31 days.
            counter += Integer.parseInt(endDays);
            betweenDays = counter;
        }
        return betweenDays;
    }

    /**
     * @Description 读取userData到records
     * @param statsData
     */
    public void loadRecords(UserStatsData statsData) {

        // Records always come from listening_data, whatever listenMode holds; a level string that
        // is not an integer makes parseInt throw NumberFormatException.
        if (statsData != null) {
            records = new ArrayList<LevelRecord>();
            //计算日期间隔实现坐标形式
            for (int i=0; i<statsData.data.listening_data.upgrade_record.size(); i++) {
                records.add(new LevelRecord(Integer.parseInt(statsData.data.listening_data.upgrade_record.get(i).level),
                        daysBetween(statsData.data.listening_data.upgrade_record.get(0).date,
                                statsData.data.listening_data.upgrade_record.get(i).date)));
            }
        }
    }

    /**
     * @Description 构建气泡
     * @param text  气泡内文字
     * @return  bitmap
     */
    private Bitmap createMarkerBitmap(String text) {
        // A fresh layout is inflated on each call, and onDraw calls this on every draw.
        View convertView = LayoutInflater.from(appContext).inflate(R.layout.lv_get_marker_view, null);
        markerText = (TextView) convertView.findViewById(R.id.tvContent);

        LinearLayout bg = (LinearLayout) convertView.findViewById(R.id.ll_marker_view);
        TextView type = (TextView) convertView.findViewById(R.id.tv_type);
        ImageView marker = (ImageView) convertView.findViewById(R.id.img_customs);
        markerText.setText(text);
        // At level 30 the icon replaces the number; listenMode picks the icon, the background and
        // the type text.
        if (text.equals("30")) {
            if (listenMode) {
                marker.setVisibility(View.VISIBLE);
                markerText.setVisibility(View.GONE);
                marker.setBackgroundResource(R.drawable.listen_pass_small_icon);
                bg.setBackgroundResource(R.drawable.lv_get_listen_bg);
                type.setText("听力");
            } else {
                marker.setBackgroundResource(R.drawable.read_pass_small_icon);
                marker.setVisibility(View.VISIBLE);
                markerText.setVisibility(View.GONE);
                bg.setBackgroundResource(R.drawable.lv_get_read_bg);
                type.setText("阅读");
            }
        } else {
            if (listenMode) {
                markerText.setVisibility(View.VISIBLE);
                marker.setVisibility(View.GONE);
                bg.setBackgroundResource(R.drawable.lv_get_listen_bg);
                type.setText("听力");
            } else {
                markerText.setVisibility(View.VISIBLE);
                marker.setVisibility(View.GONE);
                bg.setBackgroundResource(R.drawable.lv_get_read_bg);
                type.setText("阅读");
            }
        }
        convertView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        // Unspecified specs let the view take its wrap-content size, and the layout call gives it
        // bounds so the drawing cache has that size.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        convertView.measure(widthSpec, heightSpec);

        convertView.layout(0, 0, convertView.getMeasuredWidth(),
                convertView.getMeasuredHeight());
        convertView.buildDrawingCache();
        return convertView.getDrawingCache();
    }
}
