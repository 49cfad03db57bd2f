/*
 * Serializable summary for one uid and wtid: word counts, day counts, review and today figures,
 * two hint strings and two float progress values. Each field is only stored and returned. Nothing
 * computes one field from another or keeps them consistent, so every total, ratio and hint must
 * arrive already filled from the source.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class WordHomeData implements Serializable
{
	/**
	 * Pinned so serialized copies stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 5051328870654803571L;
	
	private int uid;
	private int wtid;
	/**
	 * total, complete and studying are independent ints, and nothing here relates them or checks
	 * that complete plus studying equals total.
	 */
	private int total;
	private int complete;
	private int studying;
	private String last_modified;
	/**
	 * days, days_studied and days_future are stored separately, and none is derived from the
	 * others.
	 */
	private int days; 
	private int days_studied;
	private int days_future;
	/**
	 * review, reviewed and reviewing follow the same pattern: three unrelated setters, with no
	 * check that reviewed stays within review.
	 */
	private int review;
	private int reviewed;
	private int reviewing;
	/**
	 * today_studied and today_studying stay 0 until set.
	 */
	private int today_studied;
	private int today_studying;
	/**
	 * The hint texts are kept exactly as given and are null until set.
	 */
	private String review_hint; 
	private String study_hint;
	/**
	 * No range is enforced on either progress float, and both start at 0.0f.
	 */
	private float review_progress;
	private float study_progress; 

	public int getUid()
	{
		return uid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public int getWtid()
	{
		return wtid;
	}

	public void setWtid(int wtid)
	{
		this.wtid = wtid;
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public int getComplete()
	{
		return complete;
	}

	public void setComplete(int complete)
	{
		this.complete = complete;
	}

	public int getStudying()
	{
		return studying;
	}

	public void setStudying(int studying)
	{
		this.studying = studying;
	}

	public String getLast_modified()
	{
		return last_modified;
	}

	public void setLast_modified(String last_modified)
	{
		this.last_modified = last_modified;
	}

	public int getDays()
	{
		return days;
	}

	public void setDays(int days)
	{
		this.days = days;
	}

	public int getDays_studied()
	{
		return days_studied;
	}

	public void setDays_studied(int days_studied)
	{
		this.days_studied = days_studied;
	}

	public int getDays_future()
	{
		return days_future;
	}

	public void setDays_future(int days_future)
	{
		this.days_future = days_future;
	}

	public int getReview()
	{
		return review;
	}

	public void setReview(int review)
	{
		this.review = review;
	}

	public int getReviewed()
	{
		return reviewed;
	}

	public void setReviewed(int reviewed)
	{
		this.reviewed = reviewed;
	}

	public int getReviewing()
	{
		return reviewing;
	}

	public void setReviewing(int reviewing)
	{
		this.reviewing = reviewing;
	}

	public int getToday_studied()
	{
		return today_studied;
	}

	public void setToday_studied(int today_studied)
	{
		this.today_studied = today_studied;
	}

	public int getToday_studying()
	{
		return today_studying;
	}

	public void setToday_studying(int today_studying)
	{
		this.today_studying = today_studying;
	}

	public String getReview_hint()
	{
		return review_hint;
	}

	public void setReview_hint(String review_hint)
	{
		this.review_hint = review_hint;
	}

	public String getStudy_hint()
	{
		return study_hint;
	}

	public void setStudy_hint(String study_hint)
	{
		this.study_hint = study_hint;
	}

	public float getReview_progress()
	{
		return review_progress;
	}

	public void setReview_progress(float review_progress)
	{
		this.review_progress = review_progress;
	}

	public float getStudy_progress()
	{
		return study_progress;
	}

	public void setStudy_progress(float study_progress)
	{
		this.study_progress = study_progress;
	}

	@Override
	public String toString()
	{
		// Prints all eighteen fields in declaration order.
		return "WordHomeData [uid=" + uid + ", wtid=" + wtid + ", total=" + total + ", complete=" + complete + ", studying=" + studying + ", last_modified="
				+ last_modified + ", days=" + days + ", days_studied=" + days_studied + ", days_future=" + days_future + ", review=" + review + ", reviewed="
				+ reviewed + ", reviewing=" + reviewing + ", today_studied=" + today_studied + ", today_studying=" + today_studying + ", review_hint=" + review_hint
				+ ", study_hint=" + study_hint + ", review_progress=" + review_progress + ", study_progress=" + study_progress + "]";
	}
}
