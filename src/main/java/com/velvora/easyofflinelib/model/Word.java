/*
 * Word entry with spelling, phonetic, level, creation time and sets of instances, meanings and
 * questions.
 */
package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.Set;

public class Word {

	public Integer wordId;

	public String word;

	public String phonetic;

	public int hashCode;

	public Integer level;

	public Set<Instance> instances;

	public Set<Meaning> means;

	public Set<Question> questions;

	public Date createTime;

	/**
	 * The hash is wordId, consistent with equals, which compares class and wordId. The public
	 * hashCode field plays no part in either.
	 */
	public int hashCode() {
		return wordId;
	}

	public boolean equals(Object o) {
		return o.getClass().equals(this.getClass()) && wordId.equals(((Word) o).wordId);
	}

}
