package com.velvora.baselib.util;

import java.sql.Timestamp;

/**
 * The clock values the study records carry, in the device's time zone; {@link DateTimeUtil}
 * computes them.
 */
public class AppInfo {

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime() {
		return DateTimeUtil.getCurrentTime();
	}

	public static String getTime() {
		return getCurrentTime();
	}

	public static String getCurrentTimestamp() {
		return getCurrentTime();
	}

	/** "yyyy-MM-dd" */
	public static String getToday() {
		return DateTimeUtil.getCurrentTimeYYYYMMDD();
	}

	public static String getCurrentDate() {
		return getToday();
	}

	/** The day of a stored time, "yyyy-MM-dd". */
	public static String formatDate(Timestamp time) {
		return DateTimeUtil.getTimestamp(time);
	}

	/** The offset from UTC in whole hours, such as "8" or "-5". */
	public static String getTimezone() {
		return DateTimeUtil.getLocalTimeZone();
	}
}
