package com.velvora.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background image that is drawn a little larger than the view and shifts against the device's
 * tilt, read from the rotation vector sensor while registered.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {

    /** How much larger than the view the image is drawn, e.g. 1.2 leaves 10% to move each way. */
    private static final float SCALE = 1.2f;

    private final SensorInterpreter sensorInterpreter = new SensorInterpreter();
    private SensorManager sensorManager;
    private float baseScale = 1f;
    private float xOffset;
    private float yOffset;

    public ParallaxImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void registerSensorManager() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorInterpreter.reset();
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void unregisterSensorManager() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        xOffset = 0;
        yOffset = 0;
        configureMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        post(new MatrixConfigRunnable(this));
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        configureMatrix();
        return changed;
    }

    /** Scales the image to cover the view times SCALE, centred, then moved by the tilt offset. */
    void configureMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        baseScale = Math.max((float) width / dw, (float) height / dh) * SCALE;
        float extraX = dw * baseScale - width;
        float extraY = dh * baseScale - height;
        Matrix matrix = new Matrix();
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate(-extraX / 2 * (1 + xOffset), -extraY / 2 * (1 + yOffset));
        setImageMatrix(matrix);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] tilt = sensorInterpreter.interpretSensorEvent(getContext(), event);
        if (tilt == null) {
            return;
        }
        // tilt[2] is the roll (left-right), tilt[1] the pitch (forward-back), each in -1..1.
        xOffset = tilt[2];
        yOffset = -tilt[1];
        configureMatrix();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
