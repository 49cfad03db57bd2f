// Stand-in for Netroid's BasicNetwork (com.duowan.mobile.netroid): sends a request through the
// HurlStack, retrying a timed-out attempt as the request's DefaultRetryPolicy allows. An answer
// outside 2xx, or no connection, becomes a NetroidError; a body with no charset of its own is
// read in the default charset.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.stack.HurlStack;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class BasicNetwork implements Network {

    private final HurlStack stack;
    private final String defaultCharset;

    public BasicNetwork(HurlStack stack, String defaultCharset) {
        this.stack = stack;
        this.defaultCharset = defaultCharset;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws NetroidError {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        for (int attempt = 0; ; attempt++) {
            NetworkResponse response;
            try {
                response = stack.performRequest(request, policy.getTimeoutMs(attempt));
            } catch (SocketTimeoutException e) {
                if (attempt < policy.getMaxNumRetries() && !request.isCanceled()) {
                    continue;
                }
                throw new NetroidError(e);
            } catch (IOException e) {
                throw new NetroidError(e);
            }
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new NetroidError("HTTP " + response.statusCode + " from " + request.getUrl());
            }
            return new NetworkResponse(response.statusCode, response.data,
                    response.charset == null ? defaultCharset : response.charset);
        }
    }
}
