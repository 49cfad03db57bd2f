/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null for null
 * input.
 */
package com.velvora.baselib.util;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class Md5Utils {
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(final String s) {
		if (s == null) {
			return null;
		}
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes as bytes in
			// that charset.
			digest.update(s.getBytes());
			return new String(toHexChars(digest.digest()));
		} catch (final Exception e) {
			// A missing algorithm or other failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Produces two characters per byte, high nibble first: byte 0xA5 gives 'a' then '5'.
	 */
	protected static char[] toHexChars(final byte[] data) {
		int index = 0;
		final int length = data.length;
		final char[] out = new char[length << 1];
		for (int i = 0; i < length; i++) {
			// Masking before the unsigned shift keeps negative bytes from indexing outside the
			// 16-entry table.
			out[index++] = HEX_CHARS[(0xF0 & data[i]) >>> 4];
			out[index++] = HEX_CHARS[0x0F & data[i]];
		}
		return out;
	}
}
