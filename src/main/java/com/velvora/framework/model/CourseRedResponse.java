/*
 * BaseResponse whose data holds a CourseRedData payload.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class CourseRedResponse extends BaseResponse {
    public CourseRedData data;
}
