/*
 * Ability statistics for one skill: the current and next level score ranges, expected days to
 * upgrade, past test reports and the upgrade history. Range bounds and dates are strings.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 用户能力README
 *
 */
public class UserStatsInfo implements Serializable{

	private static final long serialVersionUID = 8405646473571295981L;

	public ScoreRange current_level_score_range;
	public String expected_upgrade_days;
	public ScoreRange next_level_score_range;
	public List<TestReports> test_reports;
	public List<UpgradeRecord> upgrade_record;
		


	/**
	 * Bounds of a level's score range, kept as strings.
	 */
	public class ScoreRange{
		public String start;
		public String end;
	}
	public class UpgradeRecord{
		public String date;
		public String level;
	}
	
}
