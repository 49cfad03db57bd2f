/*
 * Top-level home payload combining a device id, pre-test info, a task summary and the task list,
 * each a public field that is null until set.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class HomeTaskData implements Serializable {


    private static final long serialVersionUID = -6598292981272674493L;

    /**
     * 上次更新的设备Id
     */
    public String last_update_device_id;

    /** 测试信息 */
    public HomePreTestInfo pre_test_data;
    /** 任务信息 */
    public HomeTaskInfo task_data;
    /** 任务列表 */
    public List<TaskBean> tasks;
}
