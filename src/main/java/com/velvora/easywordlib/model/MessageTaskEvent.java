/*
 * Serializable event with a code, a formatted creation time, and a nested parameters object whose
 * string form is its learning_type.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class MessageTaskEvent implements Serializable {
	private static final long serialVersionUID = 6735924080339594336L;
	public String event_code;
    public String create_time_format;
    public Test parameters;

    /**
     * Test is an inner (non-static) class, so each instance holds a reference to its enclosing
     * MessageTaskEvent, and serializing a Test also serializes that outer object.
     */
    public class Test implements Serializable {
        public String learning_type;

        /**
         * Returns learning_type as is, which is null if it was never set.
         */
        @Override
        public String toString() {
            return learning_type;
        }
    }
}
