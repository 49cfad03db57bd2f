/*
 * Reads an activity's display size into static fields of ScreenSize.
 */
package com.velvora.baselib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 获取手机屏幕的尺寸
 *
 */
public class ScreenUtils {
	
	/**
	 * The returned object carries no state of its own; read ScreenSize.width and height, which
	 * each call overwrites for every reader.
	 */
	public static ScreenSize initScreenMetrics(Activity ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenSize.width = metrics.widthPixels;
		ScreenSize.height = metrics.heightPixels;
		return new ScreenSize();
	}
	
	public static class ScreenSize {
		public static int width;
		public static int height;
	}
}
