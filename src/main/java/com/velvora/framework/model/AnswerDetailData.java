/*
 * Serializable details of one workbook question: text, explanation, stem, answer options, the
 * user's status and check, choice type, level, position in the workbook, and source.
 */
package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 练习册数据
 */
public class AnswerDetailData implements Serializable {

    public String question_id;
    public String question_text;
    public String question_explanation;
    public int paragraph_num;
    public String question_stem;
    public List<PptQuestionOptions> options;
    /**
     * * Q_CORRECT 正确
     * * Q_WRONG 错误
     * * Q_UNDO 未做
     */
    public String status;
    public String my_check;
    /**
     * OneQuestion 题
     * ListenChoose 选材
     */
    public String choice_type;
    public int question_level;
    /**
     * 练习册中的顺序0，1，2...
     */
    public int question_order;
    public String source;
}
