/*
 * Serializable record for one meaning of a word: part of speech, language, text, active flag and
 * timestamps. The setters for pos, lang and text replace null with an empty string; the timestamps
 * and int fields are stored unchanged.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class EwordMeaning implements Serializable{
	
	/**
	 * Fixed serial version that keeps serialized forms of this class compatible.
	 */
	private static final long serialVersionUID = -7807269538605186690L;
	private int meaning_id;
	private int word_id;
	private String pos;
	private String lang;
	private String text; 
	private String create_time;
	private String update_time;
	private int is_active;
	public int getMeaning_id() {
		return meaning_id;
	}
	public void setMeaning_id(int meaning_id) {
		this.meaning_id = meaning_id;
	}
	public int getWord_id() {
		return word_id;
	}
	public void setWord_id(int word_id) {
		this.word_id = word_id;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		// Null becomes "", so getPos never returns null once the setter has run.
		if(pos == null)
			pos = "";
		this.pos = pos;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		if(lang == null)
			lang = "";
		this.lang = lang;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		// Same null-to-empty rule for the meaning text.
		if(text == null)
			text = "";
		this.text = text;
	}
	public String getCreate_time() {
		return create_time;
	}
	/**
	 * No null normalization for timestamps.
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public int getIs_active() {
		return is_active;
	}
	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}
	@Override
	public String toString() {
		return "EwordMeaning [meaning_id=" + meaning_id + ", word_id="
				+ word_id + ", pos=" + pos + ", lang=" + lang + ", text="
				+ text + ", create_time=" + create_time + ", update_time="
				+ update_time + ", is_active=" + is_active + "]";
	}

}
