package com.velvora.baselib.util;

import android.content.Context;

/**
 * Names some screens use for {@link DisplayUtils}.
 */
public class DensityUtil extends DisplayUtils {

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** {width, height} in pixels */
	public static int[] getSrceenPixels(Context context) {
		return getScreenSize(context);
	}

	public static float getDensity(Context context) {
		return getScreenDensity(context);
	}
}
