package com.velvora.baselib.util;

/**
 * The other name of {@link NetworkUtils}.
 */
public class NetworkUtil extends NetworkUtils {
}
