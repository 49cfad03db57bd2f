package com.velvora.baselib.util;

/**
 * The name the answer lists use for {@link Pair}.
 */
public class KeyValuePair<K, V> extends Pair<K, V> {

	public KeyValuePair(K key, V value) {
		super(key, value);
	}
}
