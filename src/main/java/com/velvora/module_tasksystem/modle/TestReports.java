/*
 * Serializable report of one test: an Ablility value, level, level review text, score, score range
 * and title. Score and range bounds are strings, so callers must parse them before doing
 * arithmetic.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class TestReports implements Serializable{

	private static final long serialVersionUID = 4550066591466515273L;
	
    public Ablility ability;
    public String level;
    public String level_reviews;
    public String score;
    public ScoreRange score_range;
    public String title;
    
    public class ScoreRange implements Serializable{
    	public String start;
    	public String end;
    }
    
}
