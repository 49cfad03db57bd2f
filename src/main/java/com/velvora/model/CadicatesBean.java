/*
 * Serializable holder of one word with its id, phonetic and list of Mean entries; every field is
 * private, with a getter and setter. The fixed serialVersionUID keeps stored instances readable as
 * long as the fields stay compatible.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/** A candidate word of the word filter. */
public class CadicatesBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int wid;
    private String word;
    private String phonetic;
    private List<Mean> means;

    public int getWid() { return wid; }
    public void setWid(int wid) { this.wid = wid; }
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public String getPhonetic() { return phonetic; }
    public void setPhonetic(String phonetic) { this.phonetic = phonetic; }
    public List<Mean> getMeans() { return means; }
    public void setMeans(List<Mean> means) { this.means = means; }
}
