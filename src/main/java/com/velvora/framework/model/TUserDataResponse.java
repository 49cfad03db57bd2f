/*
 * Response envelope whose data field holds the chat account and the lesson's group.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class TUserDataResponse extends BaseResponse {

    public TUserData data;

}
