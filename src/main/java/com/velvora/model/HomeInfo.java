package com.velvora.model;

/** Reply of /home/home: is_success plus the study home's data. */
public class HomeInfo {
    public String is_success;
    public HomeData data;
}
