/*
 * Animates a view turning around the Y axis from fromDegrees to toDegrees, pivoting on (centerX,
 * centerY), while moving it along the camera's Z axis by up to depth. reverse sets whether that
 * offset grows from 0 to depth or shrinks from depth to 0.
 */
package com.velvora.easywordlib.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees,float centerX, float centerY, float depth,boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation relies on initialize running first,
		// as the Animation framework does.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,Transformation transformation) {
		final float fromDegrees = this.fromDegrees;
		// Linear in interpolatedTime: going from 0 to 90, a time of 0.5 gives 45.
		float degrees = fromDegrees+ (toDegrees - fromDegrees) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = transformation.getMatrix();

		camera.save();
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		} else {
			camera.translate(0, 0, depth * (1.0f - interpolatedTime));
		}

		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		camera.restore();

		// Shifts the pivot to the centre before the camera matrix and back after it, so the turn
		// is about (centerX, centerY), not the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
