// Stand-in for Netroid's JsonRequest (com.duowan.mobile.netroid): a request that sends a JSON
// body; the subclass turns the answer into its result.
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Request;

import java.nio.charset.StandardCharsets;

public abstract class JsonRequest<T> extends Request<T> {

    private final String requestBody;

    public JsonRequest(int method, String url, String requestBody, Listener<T> listener) {
        super(method, url, listener);
        this.requestBody = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }
}
