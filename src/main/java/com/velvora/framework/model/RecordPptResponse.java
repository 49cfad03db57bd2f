/*
 * Response envelope whose data field holds the recorded lesson's slides, events and audio.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class RecordPptResponse extends BaseResponse {

    public RecordPptData data;

}
