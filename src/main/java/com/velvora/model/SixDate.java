package com.velvora.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the review agenda: how many word groups are due at each review round (status2 to
 * status7).
 */
public class SixDate implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public int status2;
    public int status3;
    public int status4;
    public int status5;
    public int status6;
    public int status7;

    public String getDate() {
        return date;
    }

    /** The six round counts in order, for the calendar cell's arcs. */
    public int[] getInts() {
        return new int[]{status2, status3, status4, status5, status6, status7};
    }

    /** The rounds that have groups due, each as its field name and count. */
    public List<StatusCount> getList() {
        List<StatusCount> list = new ArrayList<StatusCount>();
        int[] counts = getInts();
        for (int k = 0; k < counts.length; k++) {
            if (counts[k] != 0) {
                list.add(new StatusCount("status" + (k + 2), counts[k]));
            }
        }
        return list;
    }

    public static class StatusCount implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String str;
        public final int i;

        StatusCount(String str, int i) {
            this.str = str;
            this.i = i;
        }
    }
}
