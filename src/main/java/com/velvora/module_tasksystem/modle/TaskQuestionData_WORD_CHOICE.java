/*
 * The submission payload for a word-choice question: ids, the duration as a string, a status int
 * and a list of chosen answers.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_WORD_CHOICE implements Serializable {

    public String task_id, question_id;
    public String duration_in_sec;

    public int question_status;
    public List<String> answer;

    public TaskQuestionData_WORD_CHOICE() {


    }

    /**
     * Sets only the status. The ids, duration and answer list stay null.
     */
    public TaskQuestionData_WORD_CHOICE(int question_status) {
        this.question_status = question_status;
    }

    private static final long serialVersionUID = 8337186284269594721L;
}
