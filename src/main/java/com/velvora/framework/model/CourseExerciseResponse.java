/*
 * BaseResponse whose data is a list of QuestionDesc entries.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

import java.util.List;

public class CourseExerciseResponse extends BaseResponse {
    public List<QuestionDesc> data;
}
