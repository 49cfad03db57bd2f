/*
 * The result of a message pull: a success value, a message and a list of MessageTaskEvent entries.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskPullMsgData implements Serializable {

    private static final long serialVersionUID = 9082671419617791999L;
    /**
     * A String, not a boolean, so success checks compare text.
     */
    public String is_success;
    public String msg;
    public List<MessageTaskEvent> data;
}
