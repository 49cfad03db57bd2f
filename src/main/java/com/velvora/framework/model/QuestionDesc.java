package com.velvora.framework.model;

import com.velvora.module_tasksystem.modle.TaskQuestionDesc_CHOICE;

/**
 * One homework question: a choice question (stem, text or recording, options, explanation) with
 * its id, its type (one of KeHouQuestionType) and the user's earlier answer.
 */
public class QuestionDesc extends TaskQuestionDesc_CHOICE {

    public String question_id;
    public String question_type;
    public String status;
    /** the user's earlier answer, empty when not answered */
    public String my_check;

}
