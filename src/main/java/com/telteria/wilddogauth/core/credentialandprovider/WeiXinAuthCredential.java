/*
 * Wraps a WeiXin login code as a credential whose provider id is "weixin", and turns it into a
 * VerifyAssertionRequest for the server. Instances come from the package-private constructor.
 * toVerifyRequest checks the credential reference, then puts the code in the second argument,
 * where the QQ and Weibo credentials put their access token.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

/**
 * 使用微信Code登陆服务器时需要使用的Credential
 */

public class WeiXinAuthCredential extends AuthCredential {
    /**
     *  微信登陆时提供的Code
     */
    private String code;
    /**
     * 返回当前Credential使用的ProviderId
     * @return  返回当前Credential使用的ProviderId
     */
    @Override
    public String getProvider() {
        return "weixin";
    }
    /**
     * WeiXinAuthCredential的构造方法
     * @param code 用户在第三方认证返回的code
     */
    WeiXinAuthCredential(String code) {
        this.code = code;
    }
    /**
     * 返回用户在第三方认证提供的code
     *
     * @return 返回用户在第三方认证提供的code
     */
    public String getCode() {
        return this.code;
    }
    /**
     * 将WeiXinAuthCredential转化为VerifyAssertionRequest
     * @param credential 微信登陆所用的Credential
     * @return  服务器需要的VerifyAssertionRequest
     */
    public static VerifyAssertionRequest toVerifyRequest(WeiXinAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        // The first, fourth and fifth arguments are null, and the provider id goes third.
        return new VerifyAssertionRequest(null, credential.getCode(), credential.getProvider(), null, null);
    }
}
