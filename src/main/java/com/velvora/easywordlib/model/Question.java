/*
 * Serializable question model: a select_num string, a list of Mean options, and a flag for whether
 * the answer was right.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    
	private String select_num; // 题目
    private List<Mean> selection_text; // 题目的选项
    private boolean is_right; // 标记当前题目答案是否正确
    /**
     * The list reference is stored as passed, so later changes to the caller's list show up in
     * this question.
     */
    public Question(String select_num, List<Mean> selection_text, boolean is_right) {
        super();
        this.select_num = select_num;
        this.selection_text = selection_text;
        this.is_right = is_right;
    }

    public Question() {
    }

    public String getSelect_num() {
        return select_num;
    }
    public void setSelect_num(String select_num) {
        this.select_num = select_num;
    }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Mean> getSelection_text() {
        return selection_text;
    }
  
	public void setSelection_text(List<Mean> selection_text) {
        this.selection_text = selection_text;
    }
    /**
     * False until set, since a boolean field defaults to false.
     */
    public boolean isIs_right() {
        return is_right;
    }
    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }
    
    @Override
    public String toString() {
    
        return "Question [select_num=" + select_num + ", selection_text=" + selection_text + ", is_right=" + is_right + "]";
    }
    
    
}
