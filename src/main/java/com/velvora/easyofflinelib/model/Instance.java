package com.velvora.easyofflinelib.model;

/**
 * An example sentence of a word (e_word_instance).
 */
public class Instance {

	public Integer instance_id;

	public String origin;

	public String translation;

}
