// Stand-in for Netroid's NetroidError (com.duowan.mobile.netroid): why a request failed (no
// connection, a timeout, an HTTP status outside 2xx, or a body that didn't parse).
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
