package com.velvora.framework.event;

/**
 * LabelHolder
 * Holds a label.
 *
 * @see CountHolder
 ***/
public class LabelHolder {
    /**
     * Public and mutable; null when built with the no-argument constructor.
     */
    public String label;

    /**
     * Default constructor of {@link LabelHolder}
     */
    public LabelHolder() {
    }

    /**
     * Constructor of {@link LabelHolder}
     *
     * @param label a some label value.
     */
    public LabelHolder(final String label) {
        this.label = label;
    }
}
