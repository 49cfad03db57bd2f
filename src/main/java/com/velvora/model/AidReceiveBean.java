package com.velvora.model;

import java.util.List;

/** Financial aid withdrawals made so far. */
public class AidReceiveBean {
    public List<AidReceiveItem> data;

    public static class AidReceiveItem {
        public String account;
        public String receive_money;
        public String receive_time;
    }
}
