/*
 * Draws a radar chart from a RadarData. onDraw paints, in order: the ring polygons, the spokes,
 * each data set's fill, outline and values, the spoke labels, the ring values, the legend and the
 * description. Every margin and gap is derived from the x axis text size. Values are divided by
 * getScaleMax so the largest one reaches the outer ring, and phase, run by animateXY, grows the
 * data shapes from the centre. Sideways drags add to rotation, which angle() adds to every spoke's
 * direction.
 */
package com.velvora.module_tasksystem.view.mpandroidchart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.module_tasksystem.view.mpandroidchart.data.Entry;
import com.velvora.module_tasksystem.view.mpandroidchart.data.RadarData;
import com.velvora.module_tasksystem.view.mpandroidchart.data.RadarDataSet;
import com.velvora.module_tasksystem.view.mpandroidchart.components.YAxis;
import com.velvora.module_tasksystem.view.mpandroidchart.components.ValueFormatter;
import com.velvora.module_tasksystem.view.mpandroidchart.components.XAxis;

import java.util.List;

/**
 * A radar (spider) chart: one spoke per label, rings for the value scale, and each data set as a
 * polygon whose corners lie at value / largest value along the spokes.
 */
public class RadarChart extends View {

    private RadarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private String description = "";
    /**
     * Stays at least 1 because the spoke loop in onDraw steps by this value.
     */
    private int spokeStep = 1;
    private int webColor = Color.LTGRAY;
    private float webLineWidth = 1f;
    private int ringColor = Color.LTGRAY;
    private float ringLineWidth = 1f;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private Typeface valueTypeface = Typeface.DEFAULT;
    private boolean rotationEnabled = true;
    private boolean legendEnabled = true;
    private boolean touchEnabled = true;
    private ValueFormatter valueFormatter;
    /**
     * Degrees added to every spoke angle; only dragging changes it.
     */
    private float rotation;
    /**
     * Fraction from 0 to 1 of the data shapes' full size; it stays 1 unless animateXY runs.
     */
    private float phase = 1f;
    /**
     * X of the previous touch event, from which drag distance is measured.
     */
    private float lastTouchX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draw every n-th spoke. */
    public void setSpokeStep(int step) {
        // A step of 0 or less becomes 1; with 0 the spoke loop would never advance.
        spokeStep = Math.max(1, step);
    }

    /** Text drawn in the bottom right corner; "" for none. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /** Spoke colour. */
    public void setWebColor(int color) {
        webColor = color;
    }

    /** Spoke width in dp. */
    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    /** Ring colour. */
    public void setRingColor(int color) {
        ringColor = color;
    }

    /** Ring width in dp. */
    public void setRingLineWidth(float width) {
        ringLineWidth = width;
    }

    /** Colour of the values drawn at the corners. */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Size of the values in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Whether dragging sideways turns the chart. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether the data sets' labels are drawn below the chart. */
    public void setLegendEnabled(boolean enabled) {
        legendEnabled = enabled;
    }

    /** Whether the chart takes touches at all. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Grows the shapes from the centre over the longer of the two durations (ms). */
    public void animateXY(int durationX, int durationY) {
        // Each update sets phase and redraws, so only the data shapes and their values grow;
        // rings, spokes and labels are drawn at full size throughout.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    public RadarData getData() {
        return data;
    }

    /** The labels at the spokes' ends. */
    public XAxis getXAxis() {
        return xAxis;
    }

    /** The value scale (rings). */
    public YAxis getYAxis() {
        return yAxis;
    }

    /** The largest value of the scale: the largest data value, or 1 when all are 0. */
    public float getScaleMax() {
        float max = data == null ? 0 : data.getMaxValue();
        // Dividing by this scales the data. For example, values 3 and 7 give 7; all zeros give 1,
        // which keeps onDraw from dividing by zero.
        return max > 0 ? max : 1f;
    }

    private float px(float dp, int unit) {
        // Converts dp or sp to pixels with the display metrics; at a density of 2, a 1 dp line is
        // 2 px wide.
        return TypedValue.applyDimension(unit, dp, getResources().getDisplayMetrics());
    }

    private float angle(int index, int count) {
        // Spoke 0 points straight up (-90 degrees), and the rest go clockwise because screen y
        // grows downward. With 4 labels and no rotation, spoke 1 points right (0 degrees) and
        // spoke 2 points down.
        return (float) Math.toRadians(rotation - 90 + 360f * index / count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without labels; their count also divides the angle in angle().
        if (data == null || data.getLabels().isEmpty()) {
            return;
        }
        List<String> labels = data.getLabels();
        int count = labels.size();
        float labelSize = px(xAxis.getTextSize(), TypedValue.COMPLEX_UNIT_SP);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps two label heights between the outer ring and the nearer edge for the spoke labels.
        // A 400x300 view with 20 px labels gives 150 - 40 = 110.
        float radius = Math.min(cx, cy) - labelSize * 2;
        // A view too small for that margin draws nothing.
        if (radius <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        paint.setStrokeWidth(px(ringLineWidth, TypedValue.COMPLEX_UNIT_DIP));
        int rings = yAxis.getRingCount();
        for (int ring = 1; ring <= rings; ring++) {
            // Rings are polygons through the spokes, not circles. With null values every corner is
            // ring/rings of the radius, so 5 rings sit at 20%, 40% and so on up to 100%.
            canvas.drawPath(polygon(cx, cy, radius * ring / rings, count, null, 1), paint);
        }
        paint.setColor(webColor);
        paint.setStrokeWidth(px(webLineWidth, TypedValue.COMPLEX_UNIT_DIP));
        for (int i = 0; i < count; i += spokeStep) {
            canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(angle(i, count)),
                    cy + radius * (float) Math.sin(angle(i, count)), paint);
        }

        float max = getScaleMax();
        paint.setTextAlign(Paint.Align.CENTER);
        for (RadarDataSet set : data.getDataSets()) {
            // The unit is radius * phase / max, so a corner lies at unit * value. With radius 110,
            // max 7 and phase 1, a value of 7 lands on the outer ring. Spokes with no entry get
            // fallback 0 and pull the shape to the centre.
            Path shape = polygon(cx, cy, radius * phase / max, count, set.getEntries(), 0);
            if (set.isDrawFilled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // Alpha is set after setColor because setColor replaces it; 85 of 255 is about
                // one-third opacity.
                paint.setAlpha(85);
                canvas.drawPath(shape, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(px(set.getLineWidth(), TypedValue.COMPLEX_UNIT_DIP));
            canvas.drawPath(shape, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(valueTextColor);
            paint.setTypeface(valueTypeface);
            paint.setTextSize(px(valueTextSize, TypedValue.COMPLEX_UNIT_SP));
            for (Entry entry : set.getEntries()) {
                // Uses the same scaling as polygon, so each value's text sits at its corner, 4 px
                // higher.
                float distance = radius * phase * entry.getValue() / max;
                float a = angle(entry.getXIndex(), count);
                // With no formatter, the float's own text is drawn, for example "7.0".
                String text = valueFormatter != null ? valueFormatter.getFormattedValue(entry.getValue()) : String.valueOf(entry.getValue());
                canvas.drawText(text, cx + distance * (float) Math.cos(a), cy + distance * (float) Math.sin(a) - 4, paint);
            }
        }

        // The labels use the default typeface, because the value loop left the chosen value
        // typeface on the shared paint.
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(labelSize);
        for (int i = 0; i < count; i++) {
            // Labels sit one label height beyond the outer ring, inside the margin set aside for
            // them. Adding a third of the size moves the baseline down so the text sits roughly
            // centred on that point.
            float distance = radius + labelSize;
            canvas.drawText(labels.get(i), cx + distance * (float) Math.cos(angle(i, count)),
                    cy + distance * (float) Math.sin(angle(i, count)) + labelSize / 3, paint);
        }
        // Ring values run along spoke 0 and turn with it. With max 7 and 5 rings, they read 1.4,
        // 2.8, 4.2, 5.6 and 7.0.
        if (yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE) {
            paint.setTextAlign(Paint.Align.LEFT);
            for (int ring = 1; ring <= rings; ring++) {
                float distance = radius * ring / rings;
                canvas.drawText(String.valueOf(max * ring / rings), cx + distance * (float) Math.cos(angle(0, count)),
                        cy + distance * (float) Math.sin(angle(0, count)), paint);
            }
        }
        // Each set gets a coloured square one label high along the bottom, then its label. The
        // next entry starts after the square, a half-square gap, the text and another half-square.
        if (legendEnabled) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = labelSize;
            for (RadarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - labelSize * 1.5f, x + labelSize, getHeight() - labelSize / 2, paint);
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(set.getLabel(), x + labelSize * 1.5f, getHeight() - labelSize / 2, paint);
                x += labelSize * 2 + paint.measureText(set.getLabel());
            }
        }
        // The description is right-aligned on the same baseline as the legend.
        if (description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(description, getWidth() - labelSize, getHeight() - labelSize / 2, paint);
        }
    }

    /** A closed path through each spoke at unit * value (or at unit when values is null). */
    private Path polygon(float cx, float cy, float unit, int count, List<Entry> values, float fallback) {
        // Lengths start at unit for rings, or unit * fallback for data, and entries then override
        // them by xIndex. Entries outside 0..count-1 are skipped, and a repeated index keeps the
        // last value.
        float[] lengths = new float[count];
        for (int i = 0; i < count; i++) {
            lengths[i] = values == null ? unit : unit * fallback;
        }
        if (values != null) {
            for (Entry entry : values) {
                if (entry.getXIndex() >= 0 && entry.getXIndex() < count) {
                    lengths[entry.getXIndex()] = unit * entry.getValue();
                }
            }
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = cx + lengths[i] * (float) Math.cos(angle(i, count));
            float y = cy + lengths[i] * (float) Math.sin(angle(i, count));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing joins the last corner back to spoke 0.
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views behind the chart.
        if (!touchEnabled) {
            return false;
        }
        if (rotationEnabled) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Every 2 px of sideways drag turns the chart 1 degree; dragging right turns it
                // clockwise.
                rotation += (event.getX() - lastTouchX) / 2;
                invalidate();
            }
            // Recorded on every action, including the first touch, so the first move is measured
            // from where the finger landed.
            lastTouchX = event.getX();
        }
        // Taking every event keeps the later moves of a drag coming to this view.
        return true;
    }
}
