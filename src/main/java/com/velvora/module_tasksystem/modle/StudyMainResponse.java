/*
 * A BaseResponse subclass whose only addition is a StudyData payload reached through getData and
 * setData.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

public class StudyMainResponse extends BaseResponse {

	/**
	 * Fixed so that serialized instances stay compatible with this class's serialized form.
	 */
	private static final long serialVersionUID = -4462361573028301342L;

	private StudyData data;

	public StudyMainResponse() {

	}

	public StudyData getData() {
		return data;
	}

	public void setData(StudyData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PostDetailResponse [data=" + data + "]";
	}
}
