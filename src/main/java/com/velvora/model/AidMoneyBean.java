package com.velvora.model;

/** Financial aid balances; amounts are whole yuan as text. */
public class AidMoneyBean {
    public Data data;

    public static class Data {
        public String have_money;
        public String receive_money;
        public String not_receive_money;
        public String processing_money;
        /** "HANDLING" or "FAIL" while a withdrawal is open */
        public String withdrawed_state;
        public String qr_code;
    }
}
