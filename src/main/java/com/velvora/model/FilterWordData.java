package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/** The words offered to the word filter. */
public class FilterWordData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CadicatesBean> candidates;

    public List<CadicatesBean> getCandidates() { return candidates; }
    public void setCandidates(List<CadicatesBean> candidates) { this.candidates = candidates; }
}
