package com.telteria.wilddogauth.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * Argument checks of the public calls, and a typed map lookup.
 */
public class Utilities {

    /** Returns the string; throws IllegalArgumentException with the reason if it is null or empty. */
    public static String checkNotEmpty(String value, String reason) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(reason);
        }
        return value;
    }

    /** Returns the string; throws IllegalArgumentException if it is null or empty. */
    public static String validationStringEmpty(String value) {
        return checkNotEmpty(value, "The given String is empty or null");
    }

    /** Returns the reference; throws NullPointerException if it is null. */
    public static <T> T validationObjectRefrence(T reference) {
        return checkNotNull(reference, "The given reference is null");
    }

    /** Returns the reference; throws NullPointerException with the message if it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The value under key when it is of the given type, else null. */
    public static Object getOrNull(Map<String, Object> data, String key, Class<?> type) {
        Object value = data.get(key);
        return type.isInstance(value) ? value : null;
    }
}
