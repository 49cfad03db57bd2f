// Stand-in for Getui's BaseTask (com.igexin.base.core.task), the base of the SDK's background
// tasks (com/igexin/push/http/HttpRequestTask extends it): a plain stand-in holding the task's
// type and cancelled flag.
package com.igexin.base.core.task;

public abstract class BaseTask {

    protected final int type;
    protected volatile boolean cancelled;

    protected BaseTask(int type) {
        this.type = type;
    }

    public void execute() throws Exception {
    }

    public void cancel() {
        cancelled = true;
    }

    public int getPriority() {
        return 0;
    }

    public void release() {
    }

    protected void onFinish() {
    }
}
