/*
 * Serializable reading-test payload: a completion flag and one question with its stem, text,
 * voice, choice type and lettered options.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TestReadData implements Serializable{

	private static final long serialVersionUID = -3837457389301894316L;

	/**
	 * Completion state as an int flag, not a boolean.
	 */
	public int is_complete;
	
	public TestReadQuestion question;
	
	public class TestReadQuestion implements Serializable {
    	public String question_id;
    	public String choice_type;
    	public List<TestReadOptions> options;
    	public String question_stem;
    	public String question_voice;
    	public String question_text;
    	
    	public class TestReadOptions implements Serializable {
    		public String select_text;
    		public String select_num;
    		/**
    		 * Marks whether this option counts as the correct choice.
    		 */
    		public int is_right;
    	}
    }
}
