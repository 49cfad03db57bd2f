/*
 * Reply payload holding a token, a payment link and a cursor_node string.
 */
package com.velvora.framework.model;

public class DogParamData {
    /** 免登陆参数 */
    public String token;
    /**
     * 微信支付链接
     */
    public String source_url;
    /**
     * 中台接口返回的cursor_node
     */
    public String cursor_node;
}
