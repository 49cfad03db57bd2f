/*
 * Holds a list of rewards, each with a title, an amount and a time kept as strings.
 */
package com.velvora.model;

import java.util.List;

/** Financial aid rewards earned. */
public class AidRewardBean {
    public List<RewardItem> data;

    public static class RewardItem {
        public String title;
        public String reward_money;
        public String reward_time;
    }
}
