/*
 * Holds the app identifier used to create and register the WeChat API.
 */
package com.velvora.paythem.wechatpay;

public class Constants {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
