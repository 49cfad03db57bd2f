/*
 * Reported message carrying a formatted creation time, an event code and a parameters object that
 * holds the learning type.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * Decription: 消息上报返回的数据
 *
 */

public class MessageTaskEvent implements Serializable {

    private static final long serialVersionUID = 6735924080339594336L;
    public String create_time_format;

    public Test parameters;

     public String event_code;

    /**
     * Inner, non-static class whose toString returns just learning_type, which may be null.
     */
    public class Test {
        public String  learning_type; // 1：阅读 2：听力 3：阅读错题 4：听力错题
        @Override
        public String toString() {
            return learning_type;
        }
    }
}
