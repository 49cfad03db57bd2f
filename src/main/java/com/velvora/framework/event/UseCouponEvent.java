package com.velvora.framework.event;

/**
 * 优惠券已使用事件
 */
public class UseCouponEvent {
}
