/*
 * Thin lookups of the app's package name and of a package's version name or code through the
 * package manager; the one-argument forms query the running app's own package.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {
	/**
	 * Gets the packagename
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Gets the current packagename's versionname
	 */
	public static String getVersionName(Context context) {
		return getVersionName(context, context.getPackageName());
	}

	/**
	 * Gets the current packagename's versioncode
	 */
	public static int getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	/**
	 * Gets the specified packagename's versionname
	 */
	public static String getVersionName(Context context, String packageName) {
		// An empty package name, or one the package manager cannot find, yields null instead of an
		// exception.
		String name = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				name = context.getPackageManager().getPackageInfo(packageName,
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				name = null;
			}
		}
		return name;
	}

	/**
	 * Gets the specified packagename's versioncode
	 */
	public static int getVersionCode(Context context, String packageName) {
		// Same fallback as getVersionName, but the failure value is 0.
		int code = 0;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				code = context.getPackageManager().getPackageInfo(packageName,
						0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				code = 0;
			}
		}
		return code;
	}
}
