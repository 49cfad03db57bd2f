/*
 * Serializable wrapper holding a sync payload's list of word groups.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncWordBean implements Serializable{

	public ArrayList<WordGroup> w_groups;
}
