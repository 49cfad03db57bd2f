/*
 * Wraps a WordNewData payload under data on top of the BaseResponse fields. Its toString shows
 * only that payload.
 */
package com.velvora.model;

import com.velvora.baselib.core.base.BaseResponse;

public class WordNewResponse extends BaseResponse {

	private static final long serialVersionUID = -7679525701535739688L;

	private WordNewData data;

	public WordNewData getData() {
		return data;
	}

	public void setData(WordNewData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WordNewResponse [data=" + data + "]";
	}
	
	
	
	
	
}
