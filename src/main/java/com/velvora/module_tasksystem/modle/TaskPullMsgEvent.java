/*
 * Holds only constants: two message-type strings and two learning-type strings. Handlers compare
 * incoming values against these by exact string equality.
 */
package com.velvora.module_tasksystem.modle;

public class TaskPullMsgEvent {

    public static final String TASK_LEVEL_CLEAR= "ADAPTIVE_LEARNING_TASK_LEVEL_CLEAR";
    public static final String TASK_LEVEL_UPGRADE= "ADAPTIVE_LEARNING_TASK_LEVEL_UPGRADE";

    public static final String LEARNING_TYPE_READING ="READING";    //阅读
    public static final String LEARNING_TYPE_LISTENING ="LISTENING"; //听力

}
