/*
 * Serializable holder of a candidate list with its ids, total and last-modified text;
 * MeanConverter.joinWordIds and joinAllWordIds turn its candidates into a comma-joined word id
 * string.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * The offline store's candidate list for a new word group.
 */
public class FilterWordData implements Serializable {

    private int uid;
    private int wtid;
    /**
     * Stored as given and never checked against the size of candidates.
     */
    private int total;
    /**
     * Kept as a raw String; nothing here parses it.
     */
    private String last_modified;
    private List<CadicatesBean> candidates;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getWtid() {
        return wtid;
    }

    public void setWtid(int wtid) {
        this.wtid = wtid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public List<CadicatesBean> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<CadicatesBean> candidates) {
        this.candidates = candidates;
    }
}
