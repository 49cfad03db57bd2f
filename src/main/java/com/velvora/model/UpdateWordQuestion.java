/*
 * Uses the same create/update split as the word update, here for EwordQuestion entries. The lists
 * are stored and returned as given, with no copy and no null check.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

public class UpdateWordQuestion implements Serializable {

	/**
	 * Fixed id keeps serialized forms stable across compatible edits.
	 */
	private static final long serialVersionUID = -5908701862920762830L;

	private List<EwordQuestion> create;
	
	private List<EwordQuestion> update;

	public List<EwordQuestion> getCreate() {
		return create;
	}

	public void setCreate(List<EwordQuestion> create) {
		this.create = create;
	}

	public List<EwordQuestion> getUpdate() {
		return update;
	}

	public void setUpdate(List<EwordQuestion> update) {
		this.update = update;
	}

	@Override
	public String toString() {
		return "UpdateWordQuestion [create=" + create + ", update=" + update
				+ "]";
	}
	
	
	
}
