package com.velvora.framework.event;

/**
 * NamedTextHolder
 * Holds a name.
 * ***/
public class NamedTextHolder {
    /**
     * Public and mutable; null when built with the no-argument constructor.
     */
    public String name;

    /**
     * Constructor of {@link NamedTextHolder}
     */
    public NamedTextHolder() {
    }

    /**
     * Constructor of {@link NamedTextHolder}
     *
     * @param data the name to hold.
     */
    public NamedTextHolder(final String data) {
        this.name = data;
    }
}
