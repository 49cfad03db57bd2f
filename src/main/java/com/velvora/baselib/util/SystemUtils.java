package com.velvora.baselib.util;

import android.content.Context;

/**
 * The request header parameters, built by {@link CommonPhoneUtils}.
 */
public class SystemUtils {

	public static String requestParameters(Context context) {
		return CommonPhoneUtils.requestParameters(context);
	}
}
