/*
 * Debounces taps, reporting a click as too fast when it comes within 500 ms of the last accepted
 * one.
 */
package com.velvora.baselib.util;

public class ClickThrottle{
	
    private static long lastClickTime;
    /**
	 * 禁止快速连击，限制一段时间内最多只能点击一次
	 */
	public static synchronized boolean isFastClick() {
	    long time = System.currentTimeMillis();   
	    if ( time - lastClickTime < 500) {   
	        return true;   
	    }   
	    // Rejected clicks do not move the timestamp: taps at 0, 400 and 800 ms give false, true,
	    // false.
	    lastClickTime = time;   
	    return false;   
	}
}
