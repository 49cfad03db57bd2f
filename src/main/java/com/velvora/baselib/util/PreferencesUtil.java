package com.velvora.baselib.util;

/**
 * The other name of {@link PrefsUtils}.
 */
public class PreferencesUtil extends PrefsUtils {
}
