/*
 * Answers for a whole task in one payload. The task id defaults to "0", and the answer list starts
 * empty so that entries can be added without a null check.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskGroupAnswerData implements Serializable {


    /**
     * task_id : 110001
     * question_status : 1
     * answers : [{"question_id":"0001","answer":["A","B","C"]},{"question_id":"0002","answer":["A","B"]},{"question_id":"0003","answer":["A","B"]}]
     */

    public String task_id = "0";
    public int question_status;
    /**
     * question_id : 0001
     * answer : ["A","B","C"]
     */

    public List<AnswersEntity> answers = new ArrayList<>();

    /**
     * One question's answer. The id starts empty and the list starts empty, so the list can be
     * appended to straight away.
     */
    public static class AnswersEntity implements Serializable {
        public String question_id = "";
        public List<String> answer = new ArrayList<>();
    }

}
