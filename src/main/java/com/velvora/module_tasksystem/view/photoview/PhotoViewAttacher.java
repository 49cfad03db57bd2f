/*
 * Adds pan and zoom to an ImageView by driving its image matrix from two gesture detectors that
 * share one touch stream. The view draws with drawMatrix, which is rebuilt from two parts:
 * baseMatrix, the fit-and-centre set by reset, and zoomMatrix, which pinch, drag and double tap
 * all change. Each change to zoomMatrix ends in apply, which rebuilds drawMatrix, moves the image
 * back into bounds, and writes that correction into zoomMatrix too. Call reset once the view has a
 * size and a drawable; until then baseMatrix stays the identity.
 */
package com.velvora.module_tasksystem.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: the image starts centred and fitted; pinching scales it between 1 and 3
 * times, a double tap toggles 1 and 2 times, dragging moves a zoomed image within the view, and a
 * single tap on the image reports its position (0..1 of the image's width and height).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * x and y are fractions of the displayed image's width and height, measured from its top-left
     * corner.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * These bounds limit zoomMatrix's scale, which is relative to the fitted image, not to the
     * drawable's own pixels.
     */
    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 2f;
    static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener tapListener;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the would-be scale to the allowed range; at scale 2.5 with a pinch factor
                // of 1.5 the target is 3.75, which is clamped to 3.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                // Dividing by the current scale gives the step that lands exactly on the target,
                // so the example step is 3 / 2.5 = 1.2.
                float factor = target / getScale();
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, which is the previous
                // position minus the current one, so negating them moves the image with the
                // finger; apply then pulls an unzoomed image back to the centre.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 the tap zooms to 2, otherwise back to 1; at 1.5 the factor is 2 / 1.5 ≈
                // 1.33, and at 3 it is 1 / 3.
                float factor = (getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE) / getScale();
                zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // A tap outside the shown image is ignored; with the image at left 100 and width
                // 400, a tap at x 300 reports (300 - 100) / 400 = 0.5.
                if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    tapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /** Fits and centres the current image, unzoomed. */
    void reset() {
        Drawable d = imageView.getDrawable();
        // The space left for the image once padding is removed; apply uses the same size when it
        // centres and clamps.
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        zoomMatrix.reset();
        // The fit is skipped when the view is not laid out yet or the drawable has no intrinsic
        // size, which would make the rectangles empty.
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio; a 1000x500 image in a 500x500 area is scaled by 0.5
            // to 500x250, then moved down 125 to sit in the middle.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Gestures only apply uniform scales and translations, so the x scale entry gives the whole
     * zoom factor.
     */
    float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix of the last apply, giving where the
     * image is drawn now; the result is null when there is no drawable.
     */
    RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed image over the view (centred where it is smaller) and shows it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so gesture coordinates stay in view space.
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = shift(rect.left, rect.right,
                    imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight());
            float dy = shift(rect.top, rect.bottom,
                    imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
            // The correction goes into zoomMatrix as well, so the next gesture starts from the
            // corrected position; the same shift on drawMatrix saves a rebuild.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. An image no larger than the view is centred: size 300 in
     * 500 with start 50 gives 200 / 2 - 50 = 50. A larger image only loses a gap at an edge: size
     * 800 in 500 spanning -400..400 gives 500 - 400 = 100.
     */
    private static float shift(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can run together; returning true
        // consumes the touch, so the view's own onTouchEvent does not run.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
