package com.velvora.easywordlib.model;

import java.io.Serializable;

/**
 * One meaning of a word: part of speech and text, as the offline store and e_word_meaning give
 * them.
 */
public class Mean implements Serializable {

    private String pos;
    private String text;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
