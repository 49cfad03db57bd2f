/*
 * Extends BasicGroupJson with a user id, a library id, a modification time and the group's words.
 */
package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.List;

public class StudyGroupJson extends BasicGroupJson{

	public Integer uid;

	public Integer wtid;

	public Date last_modified;

	public List<StudyWordJson> words;

}
