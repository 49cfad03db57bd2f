/*
 * Follows the rotation-vector sensor: registerSensorManager subscribes it at UI rate, and each
 * reading offsets the view by the sensor's first two values times INTENSITY. Call
 * unregisterSensorManager to stop the updates.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background image that shifts a little as the phone tilts, while its screen has it registered
 * with the rotation sensor.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {

    private static final float INTENSITY = 20f;
    private SensorManager sensorManager;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerSensorManager() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // On devices without a rotation-vector sensor no listener is registered, and the view
        // stays where it is.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregisterSensorManager() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] drives x with its sign inverted and values[0] drives y; values[1] = 0.1 shifts
        // the view 2 px left, and values[0] = 0.1 shifts it 2 px down.
        setTranslationX(-event.values[1] * INTENSITY);
        setTranslationY(event.values[0] * INTENSITY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
