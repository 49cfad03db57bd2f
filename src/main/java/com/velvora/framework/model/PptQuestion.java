package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question shown on a slide.
 */
public class PptQuestion implements Serializable {

    public String question_id;
    public String question_text;
    public String question_explanation;
    public int paragraph_num;
    public String question_stem;
    public List<PptQuestionOptions> options;
    /** the user's earlier answer, empty when not answered */
    public String my_check;
    /** SINGLE_CHOICE or MULTIPLE_CHOICE */
    public String choice_type;
    public int question_level;
    public int question_order;
    public String source;

}
