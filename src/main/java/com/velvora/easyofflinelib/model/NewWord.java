package com.velvora.easyofflinelib.model;

import java.io.Serializable;

/**
 * A word of the new-words notebook (e_vocabulary).
 */
public class NewWord implements Serializable {

	public int vocabulary_id;

	public String word;

	/** American phonetic */
	public String ph_am;

	/** British phonetic */
	public String ph_en;

}
