/*
 * Zips two parallel lists into a new HashMap by index, pairing the i-th key with the i-th value;
 * SensorsTracker turns the result into event properties.
 */
package com.velvora.baselib.analytics;

import com.velvora.baselib.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils{

	public static Map<String, Object> toMap(List<String> keys,List<String> objs) {
		final Map<String, Object> map= new HashMap<>();
		if(!CollectionUtils.isEmpty(keys) && !CollectionUtils.isEmpty(objs)) {
			final int sizea = keys.size();
			final int sizeb = objs.size();
			// Pairs only up to the shorter list's length, so with 3 keys and 2 values the third
			// key is dropped; a null or empty list on either side gives an empty map, and a
			// repeated key keeps its later value.
			for (int i = 0, len = sizea >= sizeb? sizeb : sizea; i < len; i++) {
				map.put(keys.get(i), objs.get(i));
			}
		}
		return map;
	}
	public static Map<String, Object> toObjectMap(List<String> keys,List<Object> objs) {
		final Map<String, Object> map= new HashMap<>();
		if(!CollectionUtils.isEmpty(keys) && !CollectionUtils.isEmpty(objs)) {
			final int sizea = keys.size();
			final int sizeb = objs.size();
			// Same pairing as toMap, but the values keep their own types instead of being strings.
			for (int i = 0, len = sizea >= sizeb? sizeb : sizea; i < len; i++) {
				map.put(keys.get(i), objs.get(i));
			}
		}
		return map;
	}
}
