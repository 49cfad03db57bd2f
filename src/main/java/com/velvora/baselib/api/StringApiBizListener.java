/*
 * Declares the callbacks for a string request's lifecycle: before sending, success, error, finish
 * and cancel.
 */
package com.velvora.baselib.api;

import com.velvora.baselib.request.RequestError;

public interface StringApiBizListener {
	public void onRequestPreExecute();
	public void onRequestSuccess(String response);
	public void onRequestError(RequestError error);
	public void onRequestFinish();
	public void onRequestCancel();
}
