/*
 * Reports a click as too fast when it comes within 500 ms of the last accepted one.
 */
package com.velvora.baselib.util;

public class DoubleClickUtil {

	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
