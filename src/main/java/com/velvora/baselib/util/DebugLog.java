/*
 * Logs through android.util.Log. The debug, info and error methods prefix each message with the
 * caller's class, method and line and run only while debugEnabled is true; initDebugFlag sets that
 * flag from the app's debuggable flag. logException and getStackTraceString render a throwable's
 * full stack trace as a string.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

public class DebugLog {
	
	/**
	 * Starts true, so leveled logging is on until initDebugFlag runs; if that call throws, the
	 * flag keeps its old value.
	 */
	private static boolean debugEnabled = true;
	
	/**
	 * Depends on a fixed call depth: it must be called directly from one of the log methods, whose
	 * own caller is the frame reported, so adding a wrapper layer would report the wrong frame.
	 */
	private static StackTraceElement getCallerElement() {
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		return stackTraceElements[4];
	}
	
	public static void initDebugFlag(Context context) {
		try {
			// Builds without FLAG_DEBUGGABLE turn off the leveled log methods.
			debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {}
	}
	
	/**
	 * Not gated by debugEnabled, so it logs in every build.
	 */
	public static void logException(Throwable ex) {
		Log.d("log", "----WARNING-----EXCEPTION------〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓");
		Log.e("log", "----WARNING-----EXCEPTION------" + DebugLog.getStackTraceString(ex));
		Log.d("log", "----WARNING-----EXCEPTION------〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓");
	}

	/**
	 * 查询异常的信息
	 */
	public static String getStackTraceString(Throwable exception) {
		String exceptionInfo = null;

		// A null throwable returns null; if writing the trace fails, the throwable's toString is
		// returned instead.
		if (exception != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				exception.printStackTrace(ps);
				exceptionInfo = baos.toString();
				baos.close();
				ps.close();
			} catch (Exception e) {
				exceptionInfo = exception.toString();
			}
		}
		if (AppConfig.getEnabled()) {
		}

		return exceptionInfo;
	}

	// Style print
	
	private static String formatStackElement(StackTraceElement stackElement) {
		final String className = stackElement.getClassName();
		final String methodName = stackElement.getMethodName();
		final int lineNumber = stackElement.getLineNumber();
		// Produces text such as "com.example.Foo.bar:42", followed by "--->" and the message in
		// the callers.
		return String.format(Locale.CHINA, "%s.%s:%d", className, methodName, lineNumber);
	}
	
	public static void logDebugWithTag(String tag,String msg) {
		if(debugEnabled) {
			Log.d(tag, DebugLog.formatStackElement(DebugLog.getCallerElement()) +"--->" + msg);
		}
	}
	
	public static void logDebug(String msg) {
		if(debugEnabled) {
			Log.d("log", formatStackElement(getCallerElement()) +"--->" +  msg);
		}
	}
	
	public static void logErrorWithTag(String tag,String msg) {
		if(debugEnabled) {
			Log.e(tag, formatStackElement(getCallerElement()) +"--->" +  msg);
		}
	}
	
	public static void logError(String msg) {
		if(debugEnabled) {
			Log.e("log", formatStackElement(getCallerElement()) +"--->" + msg);
		}
	}
	
	public static void logInfoWithTag(String tag,String msg) {
		if(debugEnabled) {
			Log.i(tag, formatStackElement(getCallerElement()) +"--->" +  msg);
		}
	}
	
	public static void logInfo(String msg) {
		if(debugEnabled) {
			Log.i("log", formatStackElement(getCallerElement()) +"--->" + msg);
		}
	}

}
