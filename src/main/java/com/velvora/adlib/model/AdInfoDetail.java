/*
 * Payload of an ad list response, holding a timestamp and the ads.
 */
package com.velvora.adlib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdInfoDetail implements Serializable {

  public  String timestamp;
  
  public ArrayList<AdInfo> ads;
}
