/*
 * Serializable result of a level upgrade: the payload in data plus a login flag, a message and a
 * status code. The payload holds completed tasks, correct rate, days at the level, rank, and the
 * new and old levels.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class UpgradeData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public Data data;
    public boolean is_login;
    public String msg;
    public String status_code;
    

	@Override
	public String toString() {
		// Reads fields of data directly, so data must be set before this is called. Only four of
		// the six payload fields are printed.
		return "UpgradeData [data=" + data.complete_tasks+
				"..." + data.correct_rate+
				"..." + data.level_days+
				"..." + data.new_level+
				"..., is_login=" + is_login+ ", msg=" + msg + ", status_code="+status_code+"]";
	}




	public class Data implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String complete_tasks;
		public double correct_rate;
		public String level_days;
		public String level_rank;
		public String new_level;
		public String old_level;
		
		
	}
}
