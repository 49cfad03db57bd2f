/*
 * Event code plus learning type, both strings. The no-argument constructor leaves both null for
 * later field assignment.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 任务生产下发
 *
 */
public class MessageTaskBean implements Serializable {

    private static final long serialVersionUID = -7789557648220998448L;
    public String event_code;  // 事件类型
    public String learning_type; // 1：阅读 2：听力 3：阅读错题 4：听力错题

    public MessageTaskBean() {

    }

    public MessageTaskBean(String event_code, String learning_type) {
        this.event_code = event_code;
        this.learning_type = learning_type;
    }

}
