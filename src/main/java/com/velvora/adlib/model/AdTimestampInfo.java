/*
 * Envelope of the timestamp response: payload, status code, message and login flag.
 */
package com.velvora.adlib.model;

import java.io.Serializable;

public class AdTimestampInfo implements Serializable {

  public AdTimestampData data;

  public String is_login;

  public String status_code;

  public String msg;
}
