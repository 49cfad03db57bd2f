/*
 * fastjson model of the WeChat signing response. WechatRequestCallback copies each data field into
 * a PayReq, with packages going to packageValue.
 */
package com.velvora.paythem.wechatpay;

public class SiginData {

    public String msg;
    public boolean is_login;
    public String status_code;
    public DataBean data;

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        public String packages;
        public String noncestr;
        public String sign;
        public String timestamp;
    }
}
