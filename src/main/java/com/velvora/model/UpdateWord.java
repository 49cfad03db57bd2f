/*
 * Splits Eword entries into a create list and an update list, so new words and changed words
 * arrive separately. Either list is null if it was never set.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

public class UpdateWord implements Serializable{

	private static final long serialVersionUID = 4500153648158524104L;

	private List<Eword> create;
	private List<Eword> update;
	public List<Eword> getCreate() {
		return create;
	}
	public void setCreate(List<Eword> create) {
		this.create = create;
	}
	public List<Eword> getUpdate() {
		return update;
	}
	public void setUpdate(List<Eword> update) {
		this.update = update;
	}
	/**
	 * Concatenates both whole lists, which can make the output very long.
	 */
	@Override
	public String toString() {
		return "UpdateWord [create=" + create + ", update=" + update + "]";
	}

}
