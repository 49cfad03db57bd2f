/*
 * Wraps a QQ access token as a credential whose provider id is "qq", and turns it into a
 * VerifyAssertionRequest for the server. The constructor is package-private, so instances are made
 * inside this package. toVerifyRequest checks the credential reference, then reads the token and
 * provider id through the getters.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

/**
 * 使用QQ AccessToken登陆服务器时需要使用的Credential
 */

public class QQAuthCredential extends AuthCredential {
    /**
     *  用户认证的token
     */
    private String accessToken;
    /**
     * 返回当前Credential使用的ProviderId
     * @return  ProviderId
     */
    @Override
    public String getProvider() {
        return "qq";
    }
    /**
     * QQAuthCredential的构造方法
     *
     * @see #toVerifyRequest(QQAuthCredential)
     * @param accessToken 用户在第三方认证返回的用户认证的token
     */
    QQAuthCredential(String accessToken) {
        // The stored token is the value returned by Utilities.validationStringEmpty, not the raw
        // argument.
        this.accessToken = Utilities.validationStringEmpty(accessToken);
    }
    /**
     * 返回用户在第三方认证提供的access token
     *
     * @return access token
     */
    public String getAccessToken() {
        return this.accessToken;
    }
    /**
     * 将QQAuthCredential转化为VerifyAssertionRequest
     * @param credential QQ登陆所用的Credential
     * @return 服务器需要的VerifyAssertionRequest
     */
    public static VerifyAssertionRequest toVerifyRequest(QQAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        return new VerifyAssertionRequest(null, credential.getAccessToken(), credential.getProvider(), null, null);
    }
}
