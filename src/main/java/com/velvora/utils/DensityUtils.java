package com.velvora.utils;

import android.content.Context;

import com.velvora.baselib.util.DensityUtil;

/**
 * dp and sp to pixels, under the names the callers use.
 */
public class DensityUtils extends DensityUtil {

    /** An offset a screen keeps once it has measured it; 0 until then. */
    private static int cachedOffset;

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getCachedOffset() {
        return cachedOffset;
    }
}
