package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * Serializable pairing of a task id with an optional TaskBean; the single-argument constructor
 * leaves taskBean null.
 */
public class EventTaskId implements Serializable {
    public String taskId;
    public TaskBean taskBean;

    public EventTaskId(String taskId) {
        this.taskId = taskId;
    }

    public EventTaskId(String taskId, TaskBean taskBean) {
        this.taskId = taskId;
        this.taskBean = taskBean;
    }
}
