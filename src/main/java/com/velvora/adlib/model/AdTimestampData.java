/*
 * Payload of the timestamp response, holding only the timestamp string.
 */
package com.velvora.adlib.model;

import java.io.Serializable;

public class AdTimestampData implements Serializable {

  public String timestamp;
}
