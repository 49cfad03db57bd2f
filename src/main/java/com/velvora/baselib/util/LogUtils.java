/*
 * Forwards each call unchanged to DebugLog. d and debug reach the same method, as do i and info,
 * so the two names in each pair behave the same.
 */
package com.velvora.baselib.util;

/**
 * Short names for {@link DebugLog}.
 */
public class LogUtils {

	public static void d(String msg) {
		DebugLog.logDebug(msg);
	}

	public static void d(String tag, String msg) {
		DebugLog.logDebugWithTag(tag, msg);
	}

	public static void debug(String msg) {
		DebugLog.logDebug(msg);
	}

	public static void i(String msg) {
		DebugLog.logInfo(msg);
	}

	public static void info(String msg) {
		DebugLog.logInfo(msg);
	}

	public static void e(String msg) {
		DebugLog.logError(msg);
	}

	public static void e(String tag, String msg) {
		DebugLog.logErrorWithTag(tag, msg);
	}

	/**
	 * Hands over the Throwable itself, not just its message.
	 */
	public static void exception(Throwable e) {
		DebugLog.logException(e);
	}
}
