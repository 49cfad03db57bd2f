/*
 * Wraps the list of question detail records that an AllTaskResponse carries in its data field.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 作业题目的实体类
 *
 */
public class AllTaskData implements Serializable {

    private static final long serialVersionUID = -5082575017598130185L;

    public List<TaskDetails> task_details;

}
