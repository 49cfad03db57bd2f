/*
 * The submission payload for a read-along question. It has no answer field, only a status int, the
 * ids and the duration string.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 跟读题  _提交实体
 */
public class TaskQuestionData_READING_WORDS implements Serializable {

    public String task_id, question_id;
    public String duration_in_sec;
    public int question_status;

    /**
     * Sets only the status. task_id, question_id and duration_in_sec stay null until they are
     * assigned.
     */
    public TaskQuestionData_READING_WORDS(int question_status) {
        this.question_status = question_status;
    }

    /**
     * Fills all four fields at once, so no fields are left null.
     */
    public TaskQuestionData_READING_WORDS(int question_status, String task_id, String question_id, String duration_in_sec) {
        this.question_status = question_status;
        this.task_id = task_id;
        this.question_id = question_id;
        this.duration_in_sec = duration_in_sec;
    }

    private static final long serialVersionUID = 1L;
}
