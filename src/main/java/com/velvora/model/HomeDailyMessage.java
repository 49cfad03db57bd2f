package com.velvora.model;

/** The daily quote: English, Chinese and author parts joined by "<br>", and its praise count. */
public class HomeDailyMessage {
    public String message;
    public String praise_num;
}
