package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/** One option of a word's choice question: its letter, its meanings and whether it is right. */
public class Question implements Serializable {
    private static final long serialVersionUID = 1L;
    private String select_num;
    private List<Mean> selection_text;
    private boolean is_right;

    public String getSelect_num() { return select_num; }
    public void setSelect_num(String select_num) { this.select_num = select_num; }
    public List<Mean> getSelection_text() { return selection_text; }
    public void setSelection_text(List<Mean> selection_text) { this.selection_text = selection_text; }
    public boolean getIs_right() { return is_right; }
    public void setIs_right(boolean is_right) { this.is_right = is_right; }
}
