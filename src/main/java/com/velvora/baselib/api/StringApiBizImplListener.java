/*
 * Implements every request callback as a no-op, so callers can subclass it and override only the
 * callbacks they need.
 */
package com.velvora.baselib.api;

import com.velvora.baselib.request.RequestError;

public class StringApiBizImplListener implements StringApiBizListener{

	@Override
	public void onRequestPreExecute() {
		
	}

	@Override
	public void onRequestSuccess(String response) {
		
	}

	@Override
	public void onRequestError(RequestError error) {
		
	}

	@Override
	public void onRequestFinish() {
		
	}

	@Override
	public void onRequestCancel() {
		
	}

}
