package com.velvora.model;

/** The financial aid tips text. */
public class AidTipsBean {
    public String data;
}
