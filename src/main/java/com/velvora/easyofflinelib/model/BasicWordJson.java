package com.velvora.easyofflinelib.model;

import java.util.Set;

/**
 * A word as the offline engine returns it: the id alone, or with spelling, phonetic and meanings.
 */
public class BasicWordJson {

	public Integer wid;

	public String word;

	public String phonetic;

	public Set<Meaning> means;

}
