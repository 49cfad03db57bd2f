/*
 * Serializable reply with status, message, one Coupon and a login flag.
 */
package com.velvora.framework.model;

import java.io.Serializable;

/**
 * 优惠券使用
 */
public class CouponUse implements Serializable {
    public String status_code;
    public String msg;
    public Coupon data;
    public boolean is_login;
}
