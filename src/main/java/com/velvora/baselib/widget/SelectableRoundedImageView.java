/*
 * Clips the drawn image to a rounded rectangle whose four corner radii come from XML attributes at
 * construction, or later from setCornerRadiiDP. onDraw builds the clip path again on every draw
 * from the current width and height, so it follows any change of size.
 */
package com.velvora.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvora.baselib.R;

/**
 * An ImageView whose corners are rounded one by one (sriv_* attributes, or setCornerRadiiDP).
 */
public class SelectableRoundedImageView extends ImageView {

	/** left top, right top, right bottom, left bottom, in pixels */
	private final float[] radii = new float[4];
	/**
	 * Kept as fields and reset in each onDraw instead of being created per frame.
	 */
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public SelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// An attribute left unset gives 0, a square corner; getDimension returns pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyle, 0);
		radii[0] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
		radii[1] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
		radii[2] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
		radii[3] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
		a.recycle();
	}

	/**
	 * Takes dp and stores pixels: at density 2, a leftTop of 8 becomes 16 px. The arguments put
	 * left bottom before right bottom, while radii keeps clockwise order.
	 */
	public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		float density = getResources().getDisplayMetrics().density;
		radii[0] = leftTop * density;
		radii[1] = rightTop * density;
		radii[2] = rightBottom * density;
		radii[3] = leftBottom * density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		// addRoundRect wants eight values, an x and a y radius per corner, clockwise from top
		// left; each corner gets its radius twice, so its arc is circular.
		clip.addRoundRect(bounds, new float[]{radii[0], radii[0], radii[1], radii[1],
				radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn after this view's content.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
