/*
 * Response envelope whose data field holds the lesson's live stream address.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class RtmpUrlResponse extends BaseResponse {

    public RtmpUrlData data;

}
