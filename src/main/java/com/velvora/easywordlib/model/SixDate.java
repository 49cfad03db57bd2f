package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the review agenda: how many groups reach each review round (status2 is the first
 * round, status7 the sixth) on that date.
 */
public class SixDate implements Serializable {

    private String date;
    private Integer status2;
    private Integer status3;
    private Integer status4;
    private Integer status5;
    private Integer status6;
    private Integer status7;

    /** A round that has groups on this day: its status key and the number of groups. */
    public static class ViewHolder {
        public String str;
        public int i;

        ViewHolder(String str, int i) {
            this.str = str;
            this.i = i;
        }
    }

    /** "yyyy-MM-dd" */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus2(Integer status2) {
        this.status2 = status2;
    }

    public void setStatus3(Integer status3) {
        this.status3 = status3;
    }

    public void setStatus4(Integer status4) {
        this.status4 = status4;
    }

    public void setStatus5(Integer status5) {
        this.status5 = status5;
    }

    public void setStatus6(Integer status6) {
        this.status6 = status6;
    }

    public void setStatus7(Integer status7) {
        this.status7 = status7;
    }

    /** Group counts of rounds one to six, 0 where none. */
    public int[] getInts() {
        Integer[] counts = {status2, status3, status4, status5, status6, status7};
        int[] ints = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            ints[i] = counts[i] == null ? 0 : counts[i];
        }
        return ints;
    }

    /** The rounds with groups, in round order. */
    public List<ViewHolder> getList() {
        List<ViewHolder> list = new ArrayList<ViewHolder>();
        int[] ints = getInts();
        for (int i = 0; i < ints.length; i++) {
            if (ints[i] > 0) {
                list.add(new ViewHolder("status" + (i + 2), ints[i]));
            }
        }
        return list;
    }
}
