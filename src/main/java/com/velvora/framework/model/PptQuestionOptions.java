package com.velvora.framework.model;

import java.io.Serializable;

/**
 * One option of a slide question, with how many users picked it.
 */
public class PptQuestionOptions implements Serializable {

    public String select_num;
    public String select_text;
    /** 1 for a right option */
    public int is_right;
    public int number;

}
