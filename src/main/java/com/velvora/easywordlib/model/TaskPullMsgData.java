/*
 * Pulled-message reply holding is_success as a String, a msg text and a list of MessageTaskEvent
 * items.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

public class TaskPullMsgData implements Serializable {
    private static final long serialVersionUID = 9082671419617791999L;

    public String is_success;
	public String msg;
	public List<MessageTaskEvent> data;
}
