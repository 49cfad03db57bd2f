/*
 * Wrapper around the word groups, w_groups, in a sync reply's word field.
 */
package com.velvora.model;

import com.velvora.word.offline.bean.WordGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncWordBean implements Serializable {

	public ArrayList<WordGroup> w_groups;//新词分组
	
}
