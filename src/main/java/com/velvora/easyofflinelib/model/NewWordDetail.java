package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A notebook word with its meanings, examples and practice counts.
 */
public class NewWordDetail implements Serializable {

	public NewWord key;

	public ArrayList<NewWordMeaning> meanings;

	public ArrayList<NewWordInstance> instances;

	/** The random test's four answer options. */
	public ArrayList<QuestionBean> questions;

	public int rightCount;

	public int wrongCount;

	public boolean isRight;

}
