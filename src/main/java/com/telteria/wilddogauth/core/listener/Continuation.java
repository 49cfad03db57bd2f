package com.telteria.wilddogauth.core.listener;

import com.telteria.wilddogauth.core.Task;

/** Work that follows a completed task and makes the next task's result from it. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
