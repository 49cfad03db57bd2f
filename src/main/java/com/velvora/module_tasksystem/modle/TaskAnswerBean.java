/*
 * One submitted answer for a question. Both ids start as empty strings and the answer list starts
 * empty, so a freshly built instance has no null fields unless a caller sets one to null.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskAnswerBean implements Serializable {
    public String task_id = "";
    public int question_status = 0;
    public String question_id = "";
    public List<String> answer = new ArrayList<>();
}
