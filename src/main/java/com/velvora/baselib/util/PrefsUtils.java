/*
 * Wraps SharedPreferences access in static helpers that either name a preferences file or use the
 * app's default file. getPreferences routes both: an empty or null name selects the default
 * preferences, any other name a private file of that name. Readers that take a file name return
 * the default when a value is stored under another type, while the default-file readers let that
 * exception through. Writers commit synchronously before returning.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.parse.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class PrefsUtils {

	public static int getInt(Context context, String fileName, String key,
			int defaultValue) {
		SharedPreferences sp = getPreferences(context, fileName);
		if (sp != null)
			try {
				// A ClassCastException, e.g. the key holding a string, is printed and the default
				// is returned.
				return sp.getInt(key, defaultValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		return defaultValue;
	}

	/**
	 * Same as getInt, for strings. A value stored under another type yields the default, not an
	 * exception.
	 */
	public static String getString(Context context, String fileName,
			String key, String defaultValue) {
		SharedPreferences sp = getPreferences(context, fileName);
		if (sp != null)
			try {
				return sp.getString(key, defaultValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		return defaultValue;
	}

	public static void putInt(Context context, String fileName, String key,
			int value) {
		SharedPreferences sp = getPreferences(context, fileName);
		// Each put opens its own editor and commits, so several puts in a row are separate disk
		// writes.
		sp.edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String fileName,
			String key, String value) {
		SharedPreferences sp = getPreferences(context, fileName);
		sp.edit().putString(key, value).commit();
	}

	public static void removeKeys(Context context, String fileName, String[] keys) {
		// A null or empty key array returns without touching storage; empty names inside it are
		// skipped, and all removals share one commit.
		if(keys==null||keys.length==0)
			return;
		SharedPreferences sp = getPreferences(context, fileName);
		SharedPreferences.Editor editor = sp.edit();
		for (String string : keys) {
			if(TextUtils.isEmpty(string))
				continue;
			editor.remove(string);
		}
		editor.commit();
	}
	
	
	/**
	 * Common methods, use the default storage xml file
	 */
	
	public static boolean getBoolean(Context context,
			String key, boolean defaultValue) {
		// Unlike the file-named getters, these pass a ClassCastException for a wrong-typed stored
		// value on to the caller.
		SharedPreferences sp = getDefaultPreferences(context);
		return sp.getBoolean(key, defaultValue);
	}

	public static int getInt(Context context, String key,
			int defaultValue) {
		SharedPreferences sp = getDefaultPreferences(context);
		return sp.getInt(key, defaultValue);
	}

	public static long getLong(Context context, String key,
			long defaultValue) {
		SharedPreferences sp = getDefaultPreferences(context);
		return sp.getLong(key, defaultValue);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences sp = getDefaultPreferences(context);
		return sp.getString(key, defaultValue);
	}

	public static void putBoolean(Context context, String key,
			boolean value) {
		SharedPreferences sp = getDefaultPreferences(context);
		sp.edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key,
			int value) {
		SharedPreferences sp = getDefaultPreferences(context);
		sp.edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key,
			long value) {
		SharedPreferences sp = getDefaultPreferences(context);
		sp.edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String key,
			String value) {
		SharedPreferences sp = getDefaultPreferences(context);
		sp.edit().putString(key, value).commit();
	}

	public static SharedPreferences getDefaultPreferences(Context context) {
		return getPreferences(context, null);
	}

	public static SharedPreferences getPreferences(Context context,
			String sharedPreferencesName) {
		// Null and "" both map to the default preferences, which is how getDefaultPreferences
		// works by passing null.
		if (TextUtils.isEmpty(sharedPreferencesName)) {
			return PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			return context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Stores obj as Java serialization bytes, Base64-encoded into a string under key in the
	 * default preferences.
	 */
	public static void putObject(Context context, String key, Object obj) {
		SharedPreferences sp = getDefaultPreferences(context);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// A non-serializable object throws an IOException here, which is printed, and nothing
			// is stored.
			oos.writeObject(obj);
			String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
			sp.edit().putString(key, productBase64).commit();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
