package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;

/**
 * The producer's side of a Task: completes it with a result or an exception. The first
 * completion counts; later ones are ignored.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
