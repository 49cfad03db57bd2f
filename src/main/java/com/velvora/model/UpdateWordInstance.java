/*
 * Uses the same create/update split as the word update, here for EwordInstance entries. The lists
 * are stored and returned as given, with no copy and no null check.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

public class UpdateWordInstance implements Serializable{

	/**
	 * Fixed id keeps serialized forms stable across compatible edits.
	 */
	private static final long serialVersionUID = -2823375092954433674L;

	private List<EwordInstance> create;
	private List<EwordInstance> update;
	public List<EwordInstance> getCreate() {
		return create;
	}
	public void setCreate(List<EwordInstance> create) {
		this.create = create;
	}
	public List<EwordInstance> getUpdate() {
		return update;
	}
	public void setUpdate(List<EwordInstance> update) {
		this.update = update;
	}
	@Override
	public String toString() {
		return "UpdateWordInstance [create=" + create + ", update=" + update
				+ "]";
	}

}
