package com.velvora.baselib.util;

import android.content.Context;

/**
 * Names the request code uses for {@link PackageUtils}.
 */
public class SystemTool extends PackageUtils {

	public static int getAppVersionCode(Context context) {
		return getVersionCode(context);
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}
}
