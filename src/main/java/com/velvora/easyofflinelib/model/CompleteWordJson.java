package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.JSONArray;

/**
 * A study word with its first question.
 */
public class CompleteWordJson extends StudyWordJson {

	public Integer question_type;

	public JSONArray questions;

}
