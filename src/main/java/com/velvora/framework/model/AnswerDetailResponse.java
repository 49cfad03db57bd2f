/*
 * Answer-detail reply: BaseResponse fields plus one AnswerDetailData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

/**
 * 获取答题详情
 */
public class AnswerDetailResponse extends BaseResponse {
    public AnswerDetailData data;
}
