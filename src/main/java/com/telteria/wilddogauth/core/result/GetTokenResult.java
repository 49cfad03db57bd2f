package com.telteria.wilddogauth.core.result;

/** The signed-in user's idToken, as the last sign-in stored it. */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
