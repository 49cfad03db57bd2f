package com.velvora.framework.model;

import com.velvora.module_tasksystem.modle.TaskQuestionDesc_CHOICE.QuestionChoiceOption;

import java.io.Serializable;
import java.util.List;

/**
 * One homework question: a choice question on a reading text or a recording.
 */
public class QuestionDesc implements Serializable {

    public String question_id;
    /** one of KeHouQuestionType */
    public String question_type;
    public String question_stem;
    public String question_text;
    public String question_voice;
    public String question_explanation;
    public List<QuestionChoiceOption> options;
    public String status;
    /** the user's earlier answer, empty when not answered */
    public String my_check;

}
