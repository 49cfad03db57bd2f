package com.velvora.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.WindowManager;

/**
 * This class calculates tilt angles from rotation vector sensor data.
 *
 * Call getTiltAngles() to get a three element array of the calculated tilt angles, scaled to the range -1 to 1. The
 * array index correspond to the following angles:
 *
 *      0: angle rotation around the z axis (what Android calls "yaw").
 *      1: angle forward or backward (what Android calls "pitch" or rotation around x axis).
 *      2: angle to the left or right (what Android calls "roll" or rotation around y axis).
 */
class TiltSensorHelper {
    private static final String TAG = TiltSensorHelper.class.getName();

    // Holds sensor tilt angles for the three axes, scaled to the range -1 to 1.
    private float[] tiltAngles = new float[3];

    // Keeps track of whether we have set the baseline reference.
    private boolean baselineCaptured = false;

    // Used to highlight sensor data relative to baseline position
    private float[] baselineMatrix = new float[16];
    private float[] rotationMatrix = new float[16];
    private float[] remappedMatrix = new float[16];

    /**
     * Multiplied against the getAngleChange calculation to adjust sensitivity to user movement.
     *
     * Increase this value to make the tilt view more sensetive to user motion.
     */
    private float tiltSensitivity = 2.0f;

    /**
     * This is allocated only when an event carries more than four values, and it is then reused
     * for every later event.
     */
    private float[] sensorValuesCache;

    /**
     * Gets the current tilt angles relative to the baseline reference.
     *
     * If no baseline exists yet, the event is captured as the baseline and null is returned. These values are the
     * angle change from the baseline angle, in 1/PI radians multiplied by the sensitivity and clamped to -1 to 1.
     *
     * The device display rotation is taken into account.
     *
     * @param sensorEvent
     *            The SensorEvent to process.
     * @return Float array of tilt angles for the three axes, or null.
     */
    @SuppressLint("NewApi")
    public float[] getTiltAngles(@NonNull Context context, @Nullable SensorEvent sensorEvent) {
        // The result stays null for a null event. The first event after construction or
        // resetBaseline() also returns null, because it only sets the baseline.
        float[] retval = null;

        // Ignore null events.
        if (sensorEvent != null) {
            // This may be the event's own values array or the shared cache, so it must not be
            // modified or kept.
            float[] sensorValues = getSensorValues(sensorEvent);

            // On the first event use it as the baseline reference.
            if (!baselineCaptured) {
                captureBaseline(sensorValues);
                return null;
            }

            // A 16-element target produces a 4x4 matrix, which matches baselineMatrix, the form
            // getAngleChange compares against.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorValues);

            // Determine the device rotation when getting the angle changes.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                // Calculate the tilt angle change (relative to original position).
                SensorManager.getAngleChange(tiltAngles, rotationMatrix, baselineMatrix);

            } else {
                // The matrix is remapped so that the angles follow the current screen axes rather
                // than the device's natural orientation.
                switch (rotation) {
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y,
                                SensorManager.AXIS_MINUS_X, remappedMatrix);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X,
                                SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y,
                                SensorManager.AXIS_X, remappedMatrix);
                        break;
                }
                SensorManager.getAngleChange(tiltAngles, remappedMatrix, baselineMatrix);
            }

            // Adjust tilt angle range from PI to 1.
            for (int i = 0; i < tiltAngles.length; ++i) {
                // Worked example: a change of PI/4 with sensitivity 2 becomes 0.25 * 2 = 0.5. At
                // sensitivity 2, any change of PI/2 or more clamps to 1.
                tiltAngles[i] /= Math.PI;
                tiltAngles[i] *= tiltSensitivity;
                if (tiltAngles[i] > 1) {
                    tiltAngles[i] = 1;
                } else if (tiltAngles[i] < -1) {
                    tiltAngles[i] = -1;
                }
            }

            // This returns the internal tiltAngles array, which the next call overwrites, so
            // callers must copy it if they need it later.
            retval = tiltAngles;
        }
        return retval;
    }

    /**
     * This returns the values from the sensorEvent for calculating tilt. If sensorEvent.values holds more than four
     * values, only the first four are returned.
     *
     * The values are cached to minimize object creation.
     *
     * @param sensorEvent
     *            SensorEvent to get values from.
     * @return Float array of at most four values used by getTiltAngles. Do not modify.
     */
    @NonNull
    float[] getSensorValues(@NonNull SensorEvent sensorEvent) {
        // Only the first four values are passed on, copied into a cache so no new array is created
        // per event.
        float[] retval;

        // Check size array of values.
        if (sensorEvent.values.length > 4) {
            // Copy just the four values from index 0-3 if the sensorEvent.values array is longer.
            if (sensorValuesCache == null) {
                sensorValuesCache = new float[4];
            }

            // Copy the four values into the cache array.
            System.arraycopy(sensorEvent.values, 0, sensorValuesCache, 0, 4);

            // Set local reference to cache array.
            retval = sensorValuesCache;
        } else {
            // Use the sensor event values because the array as expected length.
            retval = sensorEvent.values;
        }

        return retval;
    }

    /**
     * Captures the baseline values. After calling getTiltAngles will be relative to values of sensorValues.
     *
     * @param sensorValues
     */
    @SuppressLint("NewApi")
    protected void captureBaseline(float[] sensorValues) {
        // On the first event use it as the baseline reference.
        SensorManager.getRotationMatrixFromVector(baselineMatrix, sensorValues);
        // Every later getTiltAngles call is measured against this matrix until resetBaseline() is
        // called.
        baselineCaptured = true;
    }

    /**
     * Resets the baseline reference. On next event the getTiltAngles method will be relative to position on that event.
     */
    public void resetBaseline() {
        // The next non-null event becomes the new baseline and returns null.
        baselineCaptured = false;
    }

    public float getTiltSensitivity() {
        return tiltSensitivity;
    }

    public void setTiltSensitivity(float newTiltSensitivity) {
        // Zero would make every angle 0 and a negative value would flip direction, so only
        // positive values are accepted.
        if (newTiltSensitivity <= 0f) {
            throw new IllegalArgumentException("Tilt sensitivity must be positive");
        }
        tiltSensitivity = newTiltSensitivity;
    }
}
