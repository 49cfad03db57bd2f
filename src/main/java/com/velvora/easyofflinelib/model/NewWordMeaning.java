/*
 * Serializable meaning with its own id, linked by vocabulary_id.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class NewWordMeaning implements Serializable {

	public int id;

	public int vocabulary_id;

	public String pos;

	public String text;

}
