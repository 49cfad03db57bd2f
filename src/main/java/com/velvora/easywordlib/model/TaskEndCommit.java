/*
 * Body sent when a task ends: onEndTask serializes its two public String fields, task_id and
 * duration_in_sec, with fastjson into the request's data parameter.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class TaskEndCommit implements Serializable {
    private static final long serialVersionUID = 6477539524300897432L;

    public String task_id;
    public String duration_in_sec;

    public TaskEndCommit() {
    }

    public TaskEndCommit(String taskId, String duration) {
        task_id = taskId;
        duration_in_sec = duration;
    }
}
