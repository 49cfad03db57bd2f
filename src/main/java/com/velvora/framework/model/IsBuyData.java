package com.velvora.framework.model;

/**
 * Whether the user bought the lesson, and the goods that sell it.
 */
public class IsBuyData {

    public int is_buy;
    public String goods_id;
    public int expiry_day;

}
