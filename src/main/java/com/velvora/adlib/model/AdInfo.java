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

  @Override
  public boolean equals(Object obj) {
    AdInfo ad = (AdInfo) obj;
    return this.ad_id.equals(ad.ad_id)
    && this.title.equals(ad.title) && this.start_time.equals(ad.start_time) 
    && this.end_time.equals(ad.end_time) && this.page_code.equals(ad.page_code)
    && this.position_code.equals(ad.position_code) && this.display_duration.equals(ad.display_duration)
    && this.jump_url.equals(ad.jump_url) && this.jump_page.equals(ad.jump_page) && this.jump_params.equals(ad.jump_params)
    && this.image_url.equals(ad.image_url);
  };
  
  @Override
  public String toString() {
    return "AdInfo [ad_id=" + ad_id + ", title=" + title + ", start_time=" + start_time + ", end_time=" + end_time
        + ", page_code=" + page_code + ", position_code=" + position_code + ", display_duration=" + display_duration
        + ", jump_url=" + jump_url + ", jump_page=" + jump_page + ", jump_params=" + jump_params + ", image_url="
        + image_url + "]";
  }
}
