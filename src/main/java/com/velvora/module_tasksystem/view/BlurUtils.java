package com.velvora.module_tasksystem.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Covers a text with a blurred picture of what lies under it, so that it can't be read until it
 * is uncovered.
 */
public class BlurUtils {

    /** Scale of the small copy; scaling it back up with filtering blurs it. */
    private static final int SHRINK = 8;

    /** Once source has been laid out, sets cover's background to a blurred copy of source. */
    public static void addBlurOnPreDraw(final Activity activity, final View source, final View cover) {
        source.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                source.getViewTreeObserver().removeOnPreDrawListener(this);
                if (source.getWidth() > 0 && source.getHeight() > 0) {
                    cover.setBackground(new BitmapDrawable(activity.getResources(), blur(source)));
                }
                return true;
            }
        });
    }

    static Bitmap blur(View view) {
        int width = Math.max(1, view.getWidth() / SHRINK);
        int height = Math.max(1, view.getHeight() / SHRINK);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SHRINK, 1f / SHRINK);
        view.draw(canvas);
        return Bitmap.createScaledBitmap(small, view.getWidth(), view.getHeight(), true);
    }
}
