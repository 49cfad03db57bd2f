package com.velvora.easyofflinelib.model;

/**
 * The word home: progress plus today's study and review counts.
 */
public class HomePage extends ProgressJson {

	public String review_hint;

	public String study_hint;

	public Integer review;

	public Integer reviewing;

	public Integer reviewed;

	public Integer today_studying;

	public Integer today_studied;

	public Float review_progress;

	public Float study_progress;

}
