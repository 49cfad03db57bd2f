package com.velvora.framework.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    /**
     * 优惠券id
     */
    public String coupon_id;
    /**
     * 优惠券金额
     */
    public String coupon_value;
    /**
     * 使用条件
     */
    public String coupon_condition;
    /**
     * 规则
     */
    public String coupon_need;
    /**
     * 有效期
     */
    public String coupon_time;
}
