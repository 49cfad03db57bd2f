/*
 * Uses the same create/update split as the word update, here for EwordMeaning entries. The lists
 * are stored and returned as given, with no copy and no null check.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

public class UpdateWordMeaning implements Serializable{

	/**
	 * Fixed id keeps serialized forms stable across compatible edits.
	 */
	private static final long serialVersionUID = -6507896748293934960L;

	
	private List<EwordMeaning> create;
	private List<EwordMeaning> update;
	public List<EwordMeaning> getCreate() {
		return create;
	}
	public void setCreate(List<EwordMeaning> create) {
		this.create = create;
	}
	public List<EwordMeaning> getUpdate() {
		return update;
	}
	public void setUpdate(List<EwordMeaning> update) {
		this.update = update;
	}
	@Override
	public String toString() {
		return "UpdateWordMeaning [create=" + create + ", update=" + update
				+ "]";
	}

}
