/*
 * Describes one ad, either received from the server or read back from the local table, with every
 * value kept as a string.
 */
package com.velvora.adlib.model;

import java.io.Serializable;

public class AdInfo implements Serializable {

  /**
   * 广告ID
   */
  public String ad_id;
  /**
   * 广告标题
   */
  public String title;
  /**
   * 广告投放开始时间
   */
  public String start_time;
  /**
   * 广告投放结束时间
   */
  public String end_time;
  /**
   * 显示页面
   */
  public String page_code;
  /**
   * 显示位置
   */
  public String position_code;

  /**
   * 显示时长
   */
  public String display_duration;

  /**
   * 跳转URL
   */
  public String jump_url;
  /**
   * 跳转页面
   */
  public String jump_page;
  /**
   * 跳转页面参数
   */
  public String jump_params;
  /**
   * 广告图片URL
   */
  public String image_url;

  /**
   * Two ads are equal only when all eleven string fields match, with null matching only null; null
   * or an object of another type is never equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AdInfo)) {
      return false;
    }
    AdInfo ad = (AdInfo) obj;
    return eq(this.ad_id, ad.ad_id)
    && eq(this.title, ad.title) && eq(this.start_time, ad.start_time) 
    && eq(this.end_time, ad.end_time) && eq(this.page_code, ad.page_code)
    && eq(this.position_code, ad.position_code) && eq(this.display_duration, ad.display_duration)
    && eq(this.jump_url, ad.jump_url) && eq(this.jump_page, ad.jump_page) && eq(this.jump_params, ad.jump_params)
    && eq(this.image_url, ad.image_url);
  };

  /**
   * Compares two strings and treats null as a value: eq(null, null) is true, while eq(null, "x")
   * and eq("x", null) are false.
   */
  private static boolean eq(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }
  
  @Override
  public String toString() {
    // Lists every field for logging, and null fields print as "null".
    return "AdInfo [ad_id=" + ad_id + ", title=" + title + ", start_time=" + start_time + ", end_time=" + end_time
        + ", page_code=" + page_code + ", position_code=" + position_code + ", display_duration=" + display_duration
        + ", jump_url=" + jump_url + ", jump_page=" + jump_page + ", jump_params=" + jump_params + ", image_url="
        + image_url + "]";
  }
}
