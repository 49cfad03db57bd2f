package com.velvora.model;

/** Posted when an order for the study plan has been created. */
public class ResultPayPlan {
    public String order_id;

    public ResultPayPlan(String order_id) {
        this.order_id = order_id;
    }
}
