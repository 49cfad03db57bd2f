package com.velvora.baselib.util;

/**
 * The name the offline requests use for {@link Md5Utils}.
 */
public class MD5Util extends Md5Utils {

	public static String MD5(String s) {
		return md5(s);
	}
}
