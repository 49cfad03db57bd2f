/*
 * Groups the daily quote and the exam countdown that the study home reply carries under data.
 */
package com.velvora.model;

public class HomeData {
    public HomeDailyMessage daily_message;
    public HomeLimitTime limit_time;
}
