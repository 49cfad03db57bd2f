/*
 * Response carrying a WordNewCheckData payload under data, on top of the BaseResponse fields.
 */
package com.velvora.model;

import com.velvora.baselib.core.base.BaseResponse;

public class WordNewCheckResponse extends BaseResponse {

	private static final long serialVersionUID = 7718499797836295270L;
	
	private WordNewCheckData data;

	public WordNewCheckData getData() {
		return data;
	}

	public void setData(WordNewCheckData data) {
		this.data = data;
	}

	/**
	 * Shows only the payload, not the BaseResponse fields.
	 */
	@Override
	public String toString() {
		return "WordNewCheckResponse [data=" + data + "]";
	}
	
	

}
