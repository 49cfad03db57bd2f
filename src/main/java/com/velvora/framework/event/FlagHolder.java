package com.velvora.framework.event;

/**
 * FlagHolder
 * Holds a public boolean flag.
 ***/
public class FlagHolder {
    /**
     * Public and mutable; the no-argument constructor leaves it false by Java default.
     */
    public boolean flag;

    /**
     * Default constructor of {@link FlagHolder}
     */
    public FlagHolder() {
    }

    /**
     * Constructor of {@link FlagHolder}
     *
     * @param flag a boolean flag state.
     */
    public FlagHolder(final boolean flag) {
        this.flag = flag;
    }
}
