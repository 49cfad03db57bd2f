/*
 * Serializable coupon-guide reply: status code, message, and a data entity that holds a list of
 * question and answer entries.
 */
package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券（指南）
 */
public class CouponInstructions implements Serializable {

    public String status_code;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public List<ContentEntity> content;

        public static class ContentEntity {
            public String question;
            public String answer;
        }
    }
}
