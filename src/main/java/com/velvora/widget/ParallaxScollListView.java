/*
 * Stretches a header image when the list over-scrolls at its top, and shrinks it again as the
 * header scrolls up. The image's laid-out height is captured once, by setViewsBounds or on the
 * first layout that gives it a positive height, as mImageViewHeight. Its ceiling,
 * mDrawableMaxHeight, is that height times zoomRatio. Over-scroll and touch events are forwarded
 * to two listener objects built with this view. ResetAnimimation tweens the image's height back to
 * a target.
 */
package com.velvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list with a header image that stretches when the list is pulled down past its top, up to
 * setViewsBounds times its height, and springs back when released.
 */
public class ParallaxScollListView extends ListView {

    interface ParallaxTouchListener {
        void onTouchUp(MotionEvent ev);
    }

    interface ParallaxScrollListener {
        boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                             int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    ImageView mImageView;
    /**
     * -1 means not measured yet. Every hook checks mImageViewHeight > 0 before acting, so nothing
     * happens until the image has a height.
     */
    int mImageViewHeight = -1;
    int mDrawableMaxHeight = -1;
    private double zoomRatio = 1;
    private final ParallaxTouchListener touchListener = new ParallaxTouchUpListener(this);
    private final ParallaxScrollListener scrollListener = new ParallaxOverScrollListener(this);

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParallaxImageView(ImageView imageView) {
        mImageView = imageView;
        // CENTER_CROP lets the image fill its taller box by cropping rather than distorting as its
        // height changes.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /** The image may stretch to zoomRatio times its laid-out height. */
    public void setViewsBounds(double zoomRatio) {
        this.zoomRatio = zoomRatio;
        if (mImageView != null && mImageView.getHeight() > 0) {
            updateBounds();
        }
    }

    private void updateBounds() {
        mImageViewHeight = mImageView.getHeight();
        // For example, a height of 300 and a zoomRatio of 2 give a ceiling of 600; the default
        // ratio of 1 gives a ceiling equal to the base height.
        mDrawableMaxHeight = (int) (mImageViewHeight * zoomRatio);
    }

    public void setListViewPos(int position) {
        setSelection(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout fills in the base height only once, the first time the image has a positive
        // height; later size changes do not update it here.
        if (mImageView != null && mImageViewHeight <= 0 && mImageView.getHeight() > 0) {
            updateBounds();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The listener gets the over-scroll only once the base height is known. If it returns
        // false, or no image is set, the list's normal over-scroll runs.
        boolean handled = mImageView != null && mImageViewHeight > 0 && scrollListener.onOverScroll(deltaX, deltaY,
                scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        return handled || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // While the stretched image's header scrolls up, give back the stretch first.
        if (mImageView != null && mImageViewHeight > 0) {
            View header = (View) mImageView.getParent();
            // A negative header top means the header has scrolled partly off. That amount is taken
            // from the image's height, but not below the base height, and the header is laid out
            // again at top 0. Example: image 450, base 300, header top -40 gives an image of 410.
            if (header != null && header.getTop() < 0 && mImageView.getHeight() > mImageViewHeight) {
                mImageView.getLayoutParams().height = Math.max(mImageView.getHeight() + header.getTop(), mImageViewHeight);
                header.layout(header.getLeft(), 0, header.getRight(), header.getHeight());
                mImageView.requestLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mImageView != null && mImageViewHeight > 0) {
            // Every touch event is passed on, whatever its action.
            touchListener.onTouchUp(ev);
        }
        return super.onTouchEvent(ev);
    }

    /** Animates the image's height from its current value back to targetHeight. */
    public class ResetAnimimation extends Animation {
        private final ImageView view;
        private final int targetHeight;
        private final int originalHeight;

        public ResetAnimimation(ImageView view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            // The start height is read here, so the animation must be built while the image shows
            // its stretched height.
            this.originalHeight = view.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime 0 gives originalHeight and 1 gives targetHeight. From 450 to 300,
            // 0.5 gives 375.
            view.getLayoutParams().height = (int) (targetHeight + (originalHeight - targetHeight) * (1 - interpolatedTime));
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
