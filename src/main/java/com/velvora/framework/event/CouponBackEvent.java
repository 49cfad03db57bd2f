package com.velvora.framework.event;

/**
 * Leave the coupon list.
 */
public class CouponBackEvent {
}
