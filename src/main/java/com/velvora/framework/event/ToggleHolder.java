package com.velvora.framework.event;

/**
 * ToggleHolder
 * Holds a private boolean state readable through {@link #getFlag()}.
 *
 * @see FlagHolder
 ***/
public class ToggleHolder {
    /**
     * Private with no setter, so the value is fixed once constructed; the no-argument constructor
     * leaves it false.
     */
    private boolean flag;

    /**
     * Default constructor of {@link ToggleHolder}
     */
    public ToggleHolder() {
    }

    /**
     * Constructor of {@link ToggleHolder}
     *
     * @param flag a boolean flag state.
     */
    public ToggleHolder(final boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the boolean state of {@link #flag}
     *
     * @return current state of {@link #flag}.
     */
    public boolean getFlag() {
        return flag;
    }
}
