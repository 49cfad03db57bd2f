/*
 * Serializable outcome of testing one word: the word, a pass flag and a seconds count.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class NewWordTestResult implements Serializable {
	
	public boolean is_passed;
	public int sec;
	public String word;

	@Override
	public String toString() {
		return "NewWordTestResult [is_passed=" + is_passed + ", sec=" + sec + ", word=" + word + "]";
	}

	
	
}
