/*
 * Public-field holder for submitting a group's answers: the group id, start and finish times as
 * strings, and a list of SubmitQuestionInfo entries.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitGroupInfo implements Serializable{

	public String g_id;
	public String start_time;
	public String finish_time;
	
	public ArrayList<SubmitQuestionInfo> questions;

	@Override
	public String toString() {
		return "SubmitGroupInfo [g_id=" + g_id + ", start_time=" + start_time
				+ ", finish_time=" + finish_time + ", questions=" + questions
				+ "]";
	}
	
}
