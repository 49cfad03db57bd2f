/*
 * Update-check response: BaseResponse plus a data field that holds an UpdateDetailInfo.
 */
package com.velvora.model;

import com.velvora.baselib.core.base.BaseResponse;

import java.io.Serializable;

/**
 * 更新信息
 *
 */
public class UpdateInfo extends BaseResponse implements Serializable{

	public UpdateDetailInfo data;

}
