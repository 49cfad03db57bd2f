package com.velvora;

public final class Manifest {
  public static final class permission {
    public static final String cet4="getui.permission.GetuiService.com.velvora.cet4";
  }
}
