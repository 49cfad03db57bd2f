package com.telteria.client.utilities;

public class Validation {

    /** Throws NullPointerException with the message if the reference is null. */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
