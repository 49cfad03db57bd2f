/*
 * Progress for one skill on the home screen: level, completed tasks, upgrade days, correct rate,
 * two expected-upgrade estimates and a cleared flag, every one held as a string.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 首页信息实体类
 *
 *
 */
public class HomeTaskInfo_info implements Serializable {

    private static final long serialVersionUID = 305924669539299120L;

    /** 当前等级 */
	public String level;
	/** 完成的任务数 */
	public String complete_level_tasks;
	/** 升级天数 */
	public String level_days;
	/** 升级正确率 */
	public String level_correct_rate;
    /** 本期预计升级 */
    public String period_expected_upgrade_days;
    /** 本级预计升级 */
    public String level_expected_upgrade_days;
	/** 是否清关 */
	public String is_clear_all;
}
