/*
 * Null-tolerant emptiness check for lists, which MapUtils uses to skip pairing.
 */
package com.velvora.baselib.util;

import java.util.List;

public class CollectionUtils {
	
	public static boolean isEmpty(List<?> source) {
	    return (source == null || source.isEmpty());
	}
	
}
