/*
 * Serializable example sentence and translation, linked to its word by vocabulary_id.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class NewWordInstance implements Serializable {

	public int vocabulary_id;

	public String origin;

	public String translation;

}
