/*
 * BaseResponse whose data field holds a DogParamData payload.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class DogParamResponse extends BaseResponse {
    public DogParamData data;
}
