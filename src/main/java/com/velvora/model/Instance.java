/*
 * Holds an example sentence and its translation as a serializable bean; both are plain strings
 * with no checks and stay null until set.
 */
package com.velvora.model;

import java.io.Serializable;

/** An example sentence and its translation. */
public class Instance implements Serializable {
    private static final long serialVersionUID = 1L;
    private String origin;
    private String translation;

    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getTranslation() { return translation; }
    public void setTranslation(String translation) { this.translation = translation; }
}
