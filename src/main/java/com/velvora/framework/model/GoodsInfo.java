/*
 * Product details: id, external id, name, image, current and original prices as strings, and the
 * number of valid days.
 */
package com.velvora.framework.model;

/**
 * 商品信息
 */
public class GoodsInfo {
    /**
     * 有效天数
     */
    public String expiry_day;
    public String goods_current_price;
    public String goods_img;
    public String goods_id;
    public String goods_name;
    public String ext_goods_id;
    public String goods_original_price;
}
