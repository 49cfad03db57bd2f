package com.velvora.framework.event;

/**
 * CountHolder
 * Holds a count that defaults to 0.
 *
 * @see FlagHolder
 ***/
public class CountHolder {
    /**
     * Public and mutable; the explicit zero in the default constructor matches Java's own default.
     */
    public int count;

    /**
     * Default constructor of {@link CountHolder} that initializes count to 0.
     */
    public CountHolder() {
        this.count = 0;
    }

    /**
     * Constructor of {@link CountHolder}
     *
     * @param count a int value of count.
     */
    public CountHolder(final int count) {
        this.count = count;
    }
}
