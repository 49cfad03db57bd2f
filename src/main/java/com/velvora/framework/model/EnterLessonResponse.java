/*
 * Course-entry reply: BaseResponse fields plus one EnterLessonData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class EnterLessonResponse extends BaseResponse {
    public EnterLessonData data;
}
