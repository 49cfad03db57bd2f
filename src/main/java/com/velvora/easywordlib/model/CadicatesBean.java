package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * A candidate word offered by the filter, as the offline store lists it; word, phonetic and means
 * are filled from the local dictionary when shown.
 */
public class CadicatesBean implements Serializable {

    private int wid;
    private String word;
    private String phonetic;
    private List<Mean> means;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public List<Mean> getMeans() {
        return means;
    }

    public void setMeans(List<Mean> means) {
        this.means = means;
    }
}
