/*
 * Reads screen size and density from display metrics and converts dp to pixels.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/**
	 * Width and height come from the resources' metrics and are returned as float though they are
	 * whole pixels.
	 */
	public static final float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static final float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static final float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	
	public static int dpToPx(Context context, float dp) {
		final float density = getScreenDensity(context);
		// Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	/**
     * 获取屏幕的宽高
     */
    public static int[] getScreenSize(Context context) {
        // Reads the default display through WindowManager and returns {width, height} in that
        // order.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

}
