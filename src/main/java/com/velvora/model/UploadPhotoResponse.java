/*
 * Photo-upload response: BaseResponse plus an UploadPhotoData payload under data.
 */
package com.velvora.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UploadPhotoResponse extends BaseResponse {

	private static final long serialVersionUID = -8586315926024060898L;

	private UploadPhotoData data;

	public UploadPhotoData getData() {
		return data;
	}

	public void setData(UploadPhotoData data) {
		this.data = data;
	}

	/**
	 * Shows only the payload, not the BaseResponse fields.
	 */
	@Override
	public String toString() {
		return "UploadPhotoResponse [data=" + data + "]";
	}
	
	
	
	
}
