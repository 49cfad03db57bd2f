package com.telteria.wilddogauth.core.request;

/**
 * A third-party credential as the server verifies it: the user's idToken (when linking), the
 * provider's token or code, the provider id, the provider's user id and the original request.
 */
public class VerifyAssertionRequest {
    public final String idToken;
    public final String accessToken;
    public final String providerId;
    public final String openId;
    public final String requestUri;

    public VerifyAssertionRequest(String idToken, String accessToken, String providerId, String openId, String requestUri) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.providerId = providerId;
        this.openId = openId;
        this.requestUri = requestUri;
    }
}
