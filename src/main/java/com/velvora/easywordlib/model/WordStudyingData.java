/*
 * Serializable snapshot of a word group being studied: ids, counters, a last_modified string, a
 * list of WordBean entries and known and new word strings. All are held as plain fields with
 * getters and setters. It keeps an int wgid and a String wguid side by side, and nothing here
 * keeps those two, or passed and total, consistent.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

public class WordStudyingData implements Serializable
{
	/**
	 * Pinned so serialized copies stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 7915116038226135018L;
	
	private int uid;
	private int wtid;
	private int wgid;
	private int wgid_display;
	private int status;
	private int days;
	private int total;
	/**
	 * passed is not checked against total, so a value above total is stored as given.
	 */
	private int passed;
	private int temp_status;
	private String last_modified;
	/**
	 * Null until setWords is called. getWords hands back this list itself, so edits by a caller
	 * change this object.
	 */
	private List<WordBean> words;
	private String known_words;
	private String new_words;
	
	public String getKnown_words()
    {
        return known_words;
    }

    public void setKnown_words(String known_words)
    {
        this.known_words = known_words;
    }

    public String getNew_words()
    {
        return new_words;
    }

    public void setNew_words(String new_words)
    {
        this.new_words = new_words;
    }

    /**
     * Declared after the methods but still an ordinary instance field, serialized and printed like
     * the rest.
     */
    private String wguid;

	public String getWguid()
	{
		return wguid;
	}

	public void setWguid(String wguid)
	{
		this.wguid = wguid;
	}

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

	public int getWgid()
	{
		return wgid;
	}

	public void setWgid(int wgid)
	{
		this.wgid = wgid;
	}

	public int getWgid_display()
	{
		return wgid_display;
	}

	public void setWgid_display(int wgid_display)
	{
		this.wgid_display = wgid_display;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getDays()
	{
		return days;
	}

	public void setDays(int days)
	{
		this.days = days;
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public int getPassed()
	{
		return passed;
	}

	public void setPassed(int passed)
	{
		this.passed = passed;
	}

	public int getTemp_status()
	{
		return temp_status;
	}

	public void setTemp_status(int temp_status)
	{
		this.temp_status = temp_status;
	}

	public String getLast_modified()
	{
		return last_modified;
	}

	public void setLast_modified(String last_modified)
	{
		this.last_modified = last_modified;
	}

	public List<WordBean> getWords()
	{
		return words;
	}

	public void setWords(List<WordBean> words)
	{
		this.words = words;
	}

	@Override
	public String toString()
	{
		// Prints every field, with wguid last.
		return "WordStudyingData [uid=" + uid + ", wtid=" + wtid + ", wgid=" + wgid + ", wgid_display=" + wgid_display + ", status=" + status + ", days=" + days
				+ ", total=" + total + ", passed=" + passed + ", temp_status=" + temp_status + ", last_modified=" + last_modified + ", words=" + words
				+ ", known_words=" + known_words + ", new_words=" + new_words + ", wguid=" + wguid + "]";
	}
}
