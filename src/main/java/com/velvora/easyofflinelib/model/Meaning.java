package com.velvora.easyofflinelib.model;

/**
 * A meaning of a word (e_word_meaning).
 */
public class Meaning {

	public Integer meaning_id;

	public String pos;

	public String text;

}
