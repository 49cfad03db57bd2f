/*
 * Event carrying the id of the order to view. The id is null if the event is built without
 * arguments.
 */
package com.velvora.framework.event;

/**
 * 查看订单事件
 */
public class LookOrderEvent {
    public String order_id;

    public LookOrderEvent() {
    }

    public LookOrderEvent(String order_id) {
        this.order_id = order_id;
    }

}
