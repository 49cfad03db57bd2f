/*
 * Serializable row of the questions table. The COLUMN_* constants name its columns, and the
 * matching public fields hold one row's values. selectedIndex, isAnswerCorrect and correctIndex
 * carry answer state and have no column constant. toString prints every field, those three
 * included.
 */
package com.velvora.db.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseDataBookQuestions implements Serializable{

	public final static String TABLE_NAME="questions";
	
	public final static String COLUMN_ID="id";
	public final static String COLUMN_TPO_ID="tpo_id";
	public final static String COLUMN_PASSAGE_ID="passage_id";
	public final static String COLUMN_PARAGRAPH_ID="paragraph_id";
	public final static String COLUMN_QUESTION="question";//题目
	public final static String COLUMN_ANSWERS="answers";//答案
	public final static String COLUMN_EXAPLAIN="explain";//解析
	/**
	 * order and explain are SQL keywords, so hand-written SQL that uses COLUMN_ORDER or
	 * COLUMN_EXAPLAIN as bare identifiers may need them quoted.
	 */
	public final static String COLUMN_ORDER="order";//题目顺序
	public final static String COLUMN_STRUCTURE="structure";
	public final static String COLUMN_RE_AUDIO_URL="re_audio_url";//录音
	public final static String COLUMN_SUBJECT_ID="subject_id";
	public final static String COLUMN_TYPE_ID="type_id";
	public final static String COLUMN_DEFFICULT="defficult";
	public final static String COLUMN_IS_EPO="is_epo";
	public final static String COLUMN_TIMESTAMP="timestamp";
	
	
	/**
	 * A fixed serialVersionUID lets serialized instances be read back after the class is rebuilt,
	 * as long as the value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 445829165577920657L;
	
	/**
	 * question id
	 */
	public int id;
	
	public int tpo_id;
	public int passage_id;
	public int paragraph_id;
	public String question;//题目
	public String answers;//答案
	public int order;//题目顺序
	public int structure;
	public String explain;//解析
	public String re_audio_url;//录音
	public int subject_id;
	public int type_id;
	public int defficult;
	public int is_epo;
	public String timestamp;

	/**
	 * 用户选择的答案下标列表
	 */
	public ArrayList<Integer> selectedIndex;
	
	/**
	 * This is an int rather than a boolean, and nothing here assigns it, so it starts at 0.
	 */
	public int isAnswerCorrect;
	
	/**
	 * 正确选项的索引
	 */
	public ArrayList<Integer> correctIndex;
	
	@Override
	public String toString() {
		return "BaseDataBookQuestions [id=" + id + ", tpo_id=" + tpo_id
				+ ", passage_id=" + passage_id + ", paragraph_id="
				+ paragraph_id + ", question=" + question + ", answers="
				+ answers + ", order=" + order + ", structure=" + structure
				+ ", explain=" + explain + ", re_audio_url=" + re_audio_url
				+ ", subject_id=" + subject_id + ", type_id=" + type_id
				+ ", defficult=" + defficult + ", is_epo=" + is_epo
				+ ", timestamp=" + timestamp + ", selectedIndex="
				+ selectedIndex + ", isAnswerCorrect=" + isAnswerCorrect
				+ ", correctIndex=" + correctIndex + "]";
	}

}
