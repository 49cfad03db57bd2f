package com.velvora.baselib.core.base;

/**
 * The older name of {@link BaseResponse}, kept by the callers that parse a bare reply.
 */
public class BaseBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
