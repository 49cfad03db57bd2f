// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils): only its HttpMethod names are used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    public enum HttpMethod {
        GET, POST, DELETE
    }

    private HttpRequest() {
    }
}
