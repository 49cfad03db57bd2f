/*
 * Envelope for purchasable items: a login flag, message and status code plus a list of Goods.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class PolicyGoods implements Serializable{

    /**判断用户是否登录*/
    public boolean is_login;
    /**提示文字*/
    public String msg;
    /**状态码*/
    public String status_code;
    public List<Goods> data;   // 可在线购买的题目信息

    /**
     * Static nested class, so a Goods can be created without a PolicyGoods. Every field is a
     * string, including the prices, day counts and is_buy.
     */
    public static class Goods implements  Serializable{
        public String goods_id;     // 商品id
        public String goods_name;    // 商品名称
        public String goods_description;  //描述
        public String goods_current_price;  //当前价格
        public String goods_original_price; //原价
        public String exam_time;  //考试时间
        public String expiry_day; //过期天数
        public String ext_goods_id; //商品编号
        public String is_buy; //是否已经购买
        public String hint; //如果已经购买，展示内容

    }
}
