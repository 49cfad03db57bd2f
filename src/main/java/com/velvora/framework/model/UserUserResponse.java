/*
 * Response envelope whose data field holds the user's phone numbers.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UserUserResponse extends BaseResponse {

    public UserUserData data;

}
