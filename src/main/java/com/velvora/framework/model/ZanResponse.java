/*
 * Response envelope whose data field holds like and attendance counts.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class ZanResponse extends BaseResponse {

    public ZanData data;

}
