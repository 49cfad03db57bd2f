package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.List;

/**
 * A word group with its words and their questions.
 */
public class CompleteGroupJson extends BasicGroupJson {

	public Integer uid;

	public Integer wtid;

	public Date last_modified;

	public List<CompleteWordJson> words;

}
