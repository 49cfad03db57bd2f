/*
 * Response envelope whose data field holds the purchase state and the goods id.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class IsBuyResponse extends BaseResponse {

    public IsBuyData data;

}
