/*
 * Order-creation reply: BaseResponse fields plus the AddOrderData payload.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

/**
 * 添加订单返回
 */
public class AddOrderResponse extends BaseResponse {

    public AddOrderData data;

}
