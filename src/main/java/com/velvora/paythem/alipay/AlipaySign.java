/*
 * Response body parsed by fastjson; PayRunnable passes data.sign to PayTask.pay as the order
 * string.
 */
package com.velvora.paythem.alipay;

public class AlipaySign {

    public String msg;
    public String is_login;
    public String status_code;
    public DataSign data;


    public class DataSign {

        public String partnerid;
        public String sign;
    }
}
