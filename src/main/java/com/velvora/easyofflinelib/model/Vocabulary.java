/*
 * Serializable vocabulary sync section holding the last reviewed word, the last upload time and
 * the per-word records. toString prints the list through each record's own toString.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.util.List;

public class Vocabulary implements Serializable{

	
	public String last_reviewed_word;
	public long last_upload_time;
	public List<VocabularyRecords> vocabulary_records;
	
	@Override
	public String toString() {
		return "Vocabulary [last_reviewed_word=" + last_reviewed_word
				+ ", last_upload_time=" + last_upload_time
				+ ", vocabulary_records=" + vocabulary_records + "]";
	}

}
