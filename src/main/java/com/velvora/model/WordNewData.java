/*
 * Incremental dictionary update payload: an update time plus create and update lists for words,
 * instances, meanings and questions. Each kind sits in its own Update holder. Nothing is merged or
 * checked here; the holders are stored and returned as set.
 */
package com.velvora.model;

import java.io.Serializable;

public class WordNewData implements Serializable{

	private static final long serialVersionUID = 8183540107357134707L;

	private String update_time;
	
	private UpdateWord word;

	private UpdateWordInstance instance;
	
	private UpdateWordMeaning meaning;
	
	private UpdateWordQuestion question;
	
	

	public UpdateWord getWord() {
		return word;
	}

	public void setWord(UpdateWord word) {
		this.word = word;
	}

	public UpdateWordInstance getInstance() {
		return instance;
	}

	public void setInstance(UpdateWordInstance instance) {
		this.instance = instance;
	}

	public UpdateWordMeaning getMeaning() {
		return meaning;
	}

	public void setMeaning(UpdateWordMeaning meaning) {
		this.meaning = meaning;
	}

	public UpdateWordQuestion getQuestion() {
		return question;
	}

	public void setQuestion(UpdateWordQuestion question) {
		this.question = question;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Prints only update_time, so logging this object leaves out the four holders and their lists.
	 */
	@Override
	public String toString() {
		return "WordNewData [update_time=" + update_time + "]";
	}

	
	
	
	
	
}
