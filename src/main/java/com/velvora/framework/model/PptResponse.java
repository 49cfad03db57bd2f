/*
 * Response envelope whose data field holds the live lesson's slides and events.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class PptResponse extends BaseResponse {

    public PptData data;

}
