package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/** A quiz report: the correct rate (a fraction) and each question's result. */
public class QuizReportBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public double correct_rate;
    public List<QuestionInstancesEntity> question_instances;

    public static class QuestionInstancesEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        public String task_id;
        public String question_id;
        public String question_num;
        /** "RIGHT", "WRONG" or "NONE" */
        public String answer_result;
    }
}
