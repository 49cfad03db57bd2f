/*
 * Holds a Weibo access token and user id as a credential whose provider id is "weibo", and turns
 * it into a VerifyAssertionRequest for the server. The package-private constructor passes each
 * value through Utilities.validationStringEmpty before keeping it. toVerifyRequest checks the
 * credential reference, then builds the request from the getters.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

/**
 * 使用微博AccessToken登陆服务器时需要使用的Credential
 */

public class WeiboAuthCredential extends AuthCredential {
    /**
     *  微博用户认证的Uid
     */
    private String uid;
    /**
     *  微博用户认证的accessToken
     */
    private String accessToken;
    /**
     * 返回当前Credential使用的ProviderId
     * @return  ProviderId
     */
    @Override
    public String getProvider() {
        return "weibo";
    }
    /**
     * WeiboAuthCredential的构造方法
     *
     * @param accessToken    用户在第三方认证返回的用户认证的token
     * @param uid            第三方平台用户id
     */
    WeiboAuthCredential(String accessToken, String uid) {
        this.accessToken = Utilities.validationStringEmpty(accessToken);
        this.uid = Utilities.validationStringEmpty(uid);
    }
    /**
     * 获取用户在第三方认证提供的accessToken
     *
     * @return 用户在第三方认证提供的accessToken
     */
    public String getAccessToken() {
        return this.accessToken;
    }
    /**
     * 获取用户在第三方认证的Uid
     *
     * @return 各个第三方用户对应的Uid
     */
    public String getUid() {
        return this.uid;
    }
    /**
     * 将WeiboAuthCredential转化为VerifyAssertionRequest
     * @param credential 微博登陆所用的Credential
     * @return VerifyAssertionRequest
     */
    public static VerifyAssertionRequest toVerifyRequest(WeiboAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        // Only the access token and the provider id are passed. The uid stays available through
        // getUid but is not part of this request, and the other three arguments are null.
        return new VerifyAssertionRequest(null, credential.getAccessToken(), credential.getProvider(), null, null);
    }
}
