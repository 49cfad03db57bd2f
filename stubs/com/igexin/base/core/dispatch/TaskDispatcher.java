// Stand-in for Getui's TaskDispatcher (com.igexin.base.core.dispatch), which hands finished
// requests on inside the push SDK: a plain stand-in; dispatch() takes the posted items off its
// queue, as no SDK part is here to receive them.
package com.igexin.base.core.dispatch;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private final ConcurrentLinkedQueue<Object> posted = new ConcurrentLinkedQueue<>();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object item) {
        posted.add(item);
    }

    public void dispatch() {
        posted.clear();
    }
}
