/*
 * Serializable pair of part of speech and meaning text, used both for a word's meanings and for a
 * choice option's texts.
 */
package com.velvora.model;

import java.io.Serializable;

/** A meaning: part of speech and text. */
public class Mean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pos;
    private String text;

    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
