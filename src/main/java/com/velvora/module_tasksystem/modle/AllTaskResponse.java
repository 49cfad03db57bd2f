/*
 * Response type that adds the parsed question payload to the fields inherited from BaseResponse.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

/**
 * Description: 作业题目的响应实体类
 *
 */
public class AllTaskResponse extends BaseResponse {
    private static final long serialVersionUID = -1695500715687229528L;

    public AllTaskData data;

}
