/*
 * Payload of an order-creation reply: order id, time, a need_pay flag, a status string compared
 * against the three constants, and the total price kept as a string.
 */
package com.velvora.framework.model;

/**
 * 生成订单返回数据
 */
public class AddOrderData {
    /**
     * 订单生成成功
     */
    public static final String ORDER_CREATED="CREATED";
    /**
     * 订单支付成功
     */
    public static final String ORDER_PAYED="PAYED";
    /**
     * 订单完成并成功
     */
    public static final String ORDER_COMPLETED="COMPLETED";
    public String order_id;
    public long current_time;
    /**
     * 需要支付 1需要 ; 0不需要
     */
    public int need_pay;
    /**
     * 订单支付状态
     */
    public String order_status;
    /**
     * 订单总金额
     */
    public String order_pay_price;
}
