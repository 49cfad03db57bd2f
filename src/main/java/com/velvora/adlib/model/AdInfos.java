/*
 * Envelope of the ad list response: payload, status code, message and login flag.
 */
package com.velvora.adlib.model;

import java.io.Serializable;

public class AdInfos implements Serializable {

  public AdInfoDetail data;

  public String is_login;

  public String status_code;

  public String msg;
}
