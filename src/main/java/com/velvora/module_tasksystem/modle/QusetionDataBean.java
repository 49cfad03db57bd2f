/*
 * Single-question response holding a status code, a message, an is_login flag stored as text and
 * one TaskDetails.
 */
package com.velvora.module_tasksystem.modle;

public class QusetionDataBean {
    public Integer status_code;
    public String msg;

    /** true:未录入信息 false:已录入信息，请求正确的数据是false */
    public String is_login;
    public TaskDetails data;
}
