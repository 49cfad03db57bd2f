/*
 * Holds one ad click, which is either uploaded to the server or queued locally until it can be
 * uploaded.
 */
package com.velvora.adlib.model;

import java.io.Serializable;

public class AdClickInfo implements Serializable {

  public String ad_id;

  public String page;

  public String position;

  public String click_time;

  public String user_id;
  
  public String is_upload;

}
