/*
 * Home task summary holding overall totals and a HomeTaskInfo_info for each of listening and
 * reading. The completion flag and today's total are ints, while the other counts are strings.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 首页信息实体类
 *
 *
 */
public class HomeTaskInfo implements Serializable {


    private static final long serialVersionUID = 6843312564410600000L;

    /** 1表示完成作业，2表示未完成 */
    public int is_complete_all_tasks;
    /** 需要加载的作业ID  */
    public String need_load_tasks;

    /**
     * 总天数
     */
    public String total_days;

    /**
     * 今日总计任务数
     */
    public int today_total_tasks;

    /**
     * 总数
     **/
    public String total_tasks;

    /** 听力信息 */
    public HomeTaskInfo_info listening_data;
    /** 阅读信息 */
    public HomeTaskInfo_info reading_data;
}
