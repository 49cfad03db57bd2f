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
 * Interprets values from hardware TYPE_ROTATION_VECTOR sensor events and converts them to x/y tilt
 * values.
 * <p/>
 */
class SensorInterpreter {
    private static final String TAG = SensorInterpreter.class.getName();

    /**
     * Tilt values: angle change of the current position relative to the target position
     */
    private float[] mTiltVector = new float[3];
    /**
     * true: target matrix has been set
     * false: not targeted
     */
    private boolean mTargeted = false;

    /**
     * Rotation matrix of the target position
     */
    private float[] mTargetMatrix = new float[16];

    /**
     * Rotation matrix of the current sensor values
     */
    private float[] mRotationMatrix = new float[16];
    /**
     * Current rotation matrix remapped to the display rotation
     */
    private float[] mOrientedRotationMatrix = new float[16];
    /**
     * First four values of a sensor event whose values are longer than 4
     */
    private float[] mTruncatedRotationVector;

    /**
     * Multiplier for final x/y tilt values. Default is 2. Tilt x/y值的修正倍率.
     */
    private float mTiltSensitivity = 2f;

    /**
     * Interprets values from hardware TYPE_ROTATION_VECTOR sensor events and converts them to x/y
     * tilt values.
     * <p/>
     * The first sensor event to be received will be used as the target position, and all
     * subsequent events will be interpreted as relative offsets from the initial event.
     *
     * @param sensorEvent The sensor event from hardware TYPE_ROTATION_VECTOR sensor.
     * @return tilt values clamped to [-1, 1], or null for a null event or the event used as target
     * 翻译：从硬件TYPE_ROTATION_VECTOR传感器接收到的数据，转成mTiltVector.参考坐标是第一次收到的数据,
     * 后续数据是相对于初始数据的相对坐标.
     */
    @SuppressLint("NewApi")
    public float[] interpretSensorEvent(@NonNull Context context, @Nullable SensorEvent sensorEvent) {
        // Stays null for a null event and for the event that only sets the target, so callers must
        // handle null.
        float[] tiltVector = null;
        if (sensorEvent != null) {
            final float[] currentRotationVector = getRotationVectorFromSensorEvent(sensorEvent);
            // The first event after construction or reset() becomes the neutral position and
            // yields no tilt.
            if (!mTargeted) {
                setTargetVector(currentRotationVector);
            }//把传入的旋转的数据，转换成旋转矩阵
            else {
                // Fills the 4x4 (16-float) rotation matrix from the rotation vector.
                SensorManager.getRotationMatrixFromVector(mRotationMatrix, currentRotationVector);
                final WindowManager windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManager.getDefaultDisplay().getRotation();
                // In natural orientation the device axes already match the screen, so no remapping
                // is needed.
                if (rotation == Surface.ROTATION_0) {
                    SensorManager.getAngleChange(mTiltVector, mRotationMatrix, mTargetMatrix);
                } else {
                    // Remap the axes to the current display rotation
                    switch (rotation) {
                        case Surface.ROTATION_90:
                            SensorManager.remapCoordinateSystem(mRotationMatrix,
                                    SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
                                    mOrientedRotationMatrix);
                            break;
                        case Surface.ROTATION_180:
                            SensorManager.remapCoordinateSystem(mRotationMatrix,
                                    SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
                                    mOrientedRotationMatrix);
                            break;
                        case Surface.ROTATION_270:
                            SensorManager.remapCoordinateSystem(mRotationMatrix,
                                    SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X,
                                    mOrientedRotationMatrix);
                            break;
                    }
                    // Only the current matrix is remapped; the target matrix is used as stored
                    // when it was set.
                    SensorManager.getAngleChange(mTiltVector, mOrientedRotationMatrix, mTargetMatrix);
                }

                // getAngleChange gives radians within [-PI, PI]. Dividing by PI maps that to [-1,
                // 1], then the sensitivity scales it and the result is clamped. Example: PI/4
                // gives 0.25, times 2 gives 0.5; any change past PI/2 clamps to 1 at the default
                // sensitivity.
                for (int i = 0, m = mTiltVector.length; i < m; i++) {
                    mTiltVector[i] /= Math.PI;
                    mTiltVector[i] *= mTiltSensitivity;
                    if (mTiltVector[i] > 1f) {
                        mTiltVector[i] = 1f;
                    } else if (mTiltVector[i] < -1f) {
                        mTiltVector[i] = -1f;
                    }
                }
                // This is the internal array, overwritten on every call, so callers that keep the
                // values must copy them.
                tiltVector = mTiltVector;
            }
        }
        return tiltVector;
    }

    /**
     * 将传入的坐标数据进行4规范化
     * @param sensorEvent 传感器事件
     * @return the first four values if <b><em>values.length > 4</em></b>, otherwise the event values
     */
    @NonNull
    float[] getRotationVectorFromSensorEvent(@NonNull SensorEvent sensorEvent) {
        float[] rotationVector;
        // Only the first four values feed the rotation matrix, so longer arrays are cut to four.
        if (sensorEvent.values.length > 4) {
            // 四元数只是针对这4个轴，它只需要这4个值
            if (mTruncatedRotationVector == null) {
                // Allocated once and reused, so the returned array changes with the next long
                // event.
                mTruncatedRotationVector = new float[4];
            }
            System.arraycopy(sensorEvent.values, 0, mTruncatedRotationVector, 0, 4);
            rotationVector = mTruncatedRotationVector;
        } else {
            // The event's own values array is returned, not a copy.
            rotationVector = sensorEvent.values;
        }
        return rotationVector;
    }

    /**
     * Sets the target/neutral sensor position.
     *
     * @param targetRotationVector The target sensor value.
     * @see #getRotationVectorFromSensorEvent(SensorEvent)
     * 把旋转矢量转换为定点的矩阵andTargeted = true
     */
    @SuppressLint("NewApi")
    protected void setTargetVector(float[] targetRotationVector) {
        SensorManager.getRotationMatrixFromVector(mTargetMatrix, targetRotationVector);
        mTargeted = true;
    }

    /**
     * Resets the target sensor position, so the next received sensor event will be used as the new
     * target position.
     */
    public void reset() {
        // The old target matrix stays in place until the next event overwrites it.
        mTargeted = false;
    }

    /**
     * Returns multiplier for final x/y tilt values. Default is 2. Tilt x/y值的修正倍率.
     */
    public float getTiltSensitivity() {
        return mTiltSensitivity;
    }

    /**
     * Sets multiplier for final x/y tilt values. Default is 2.
     */
    public void setTiltSensitivity(float tiltSensitivity) {
        // Zero would flatten every tilt to 0, and a negative value would invert the direction.
        if (tiltSensitivity <= 0f) {
            throw new IllegalArgumentException("Tilt sensitivity must be positive");
        }
        mTiltSensitivity = tiltSensitivity;
    }
}
