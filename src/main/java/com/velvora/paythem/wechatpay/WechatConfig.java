/*
 * App id used to create and register the WeChat API client.
 */
package com.velvora.paythem.wechatpay;

public class WechatConfig {
    // 微信通过该appid开启支付系统

    public static String appId = "YOUR_WECHAT_APP_ID";

}
