package com.velvora.framework.model;

/**
 * 课程已支付的返回结果
 */
public class CoursePayData {

    /**
     * 是否弹出（既是否显示支付宝红包）
     * 0：不显示
     * 1：显示
     */
    public int is_popup;
}
