/*
 * Wraps one TaskQuestion given at construction; the field is public and can be replaced
 * afterwards.
 */
package com.velvora.module_tasksystem.modle;

/**
 * Event：更新数据库
 *
 */

public class DbUpdata {
    public TaskQuestion taskQuestion;

    public DbUpdata(TaskQuestion taskQuestion) {
        this.taskQuestion = taskQuestion;
    }
}
