/*
 * Serializable reply listing the user's coupons, with a status code, an error message and a login
 * flag.
 */
package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券（用户）
 */
public class CouponUser implements Serializable {
    public String status_code;
    /**
     * 错误信息
     */
    public String msg;
    public List<Coupon> data;
    public boolean is_login;
}
