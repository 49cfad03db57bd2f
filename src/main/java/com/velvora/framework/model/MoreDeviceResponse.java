/*
 * Response envelope whose data field holds the device and user registered in the lesson.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class MoreDeviceResponse extends BaseResponse {

    public MoreDeviceData data;

}
