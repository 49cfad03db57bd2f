/*
 * Serializable word group that carries every scalar as a String, including counts such as total
 * and passed, plus a list of WordBean entries. The same keys appear in WordStudyingData with int
 * types, so callers must parse these strings themselves to do arithmetic.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization computes one from the class shape. Any added
 * or changed member breaks reading of copies serialized earlier.
 */
public class WordGroupBean implements Serializable
{
   

    private String uid;
    private String wtid;
    private String wguid;
    private String wgid_display;
    private String status;
    private String days;
    /**
     * Numeric-looking values stay text, so a null or non-numeric string here makes
     * Integer.parseInt fail in any caller that converts it.
     */
    private String total;
    private String passed;
    private String temp_status;
    /**
     * Stored as given; nothing here parses or compares it.
     */
    private String last_modified;
    /**
     * Null until setWords is called. getWords returns this list itself, not a copy.
     */
    private List<WordBean> words;
    /**
     * known_words and new_words are Strings, and this class imposes no format on them.
     */
    private String known_words;
    private String new_words;

    public String getWguid()
    {
        return wguid;
    }


    public void setWguid(String wguid)
    {
        this.wguid = wguid;
    }
    
    public String getNew_words()
    {
        return new_words;
    }


    public void setNew_words(String new_words)
    {
        this.new_words = new_words;
    }

    public String getKnown_words()
    {
        return known_words;
    }


    public void setKnown_words(String known_words)
    {
        this.known_words = known_words;
    }


    public String getUid()
    {
        return uid;
    }


    public void setUid(String uid)
    {
        this.uid = uid;
    }


    public String getWtid()
    {
        return wtid;
    }


    public void setWtid(String wtid)
    {
        this.wtid = wtid;
    }


    public String getWgid_display()
    {
        return wgid_display;
    }


    public void setWgid_display(String wgid_display)
    {
        this.wgid_display = wgid_display;
    }


    public String getStatus()
    {
        return status;
    }


    public void setStatus(String status)
    {
        this.status = status;
    }


    public String getDays()
    {
        return days;
    }


    public void setDays(String days)
    {
        this.days = days;
    }


    public String getTotal()
    {
        return total;
    }


    public void setTotal(String total)
    {
        this.total = total;
    }


    public String getPassed()
    {
        return passed;
    }


    public void setPassed(String passed)
    {
        this.passed = passed;
    }


    public String getTemp_status()
    {
        return temp_status;
    }


    public void setTemp_status(String temp_status)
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
        // Prints every field, with wguid moved to the end.
        return "WordGroupBean [uid=" + uid + ", wtid=" + wtid + ", wgid_display=" + wgid_display + ", status=" + status + ", days=" + days + ", total=" + total + ", passed="
                + passed + ", temp_status=" + temp_status + ", last_modified=" + last_modified + ", words=" + words + ", known_words=" + known_words + ", new_words="
                + new_words + ", wguid=" + wguid + "]";
    }
}
