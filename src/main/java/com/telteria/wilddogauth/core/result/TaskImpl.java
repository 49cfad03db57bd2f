/*
 * Keeps one task's outcome behind a lock. complete sets it once, and the getters read it under the
 * same lock. The add methods wrap each listener or continuation in a dispatcher and queue it, and
 * the queue is drained after completion. continueWith and continueWithTask hand back a fresh task
 * that a forwarder completes from this one's outcome.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.TaskExecutors;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.exception.RuntimeExecutionException;
import com.telteria.wilddogauth.core.listener.Continuation;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;
import com.telteria.wilddogauth.core.listener.OnFailureListener;
import com.telteria.wilddogauth.core.listener.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * The Task a TaskCompletionSource completes. Its listeners wait in a ListenerQueue, which is
 * drained on completion and again after each listener added later.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listeners = new ListenerQueue<TResult>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * Only the first call takes effect, and a later result or exception is dropped. A non-null
     * exception marks failure; a null exception means success even when the result is null.
     */
    void complete(TResult result, Exception exception) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
        }
        // This runs after the lock is released, so the lock is not held while listeners are handed
        // to their executors.
        listeners.drain(this);
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        // This throws IllegalStateException while the task is pending and
        // RuntimeExecutionException wrapping the failure once it has failed; checking isSuccessful
        // first avoids both.
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            // This is null both while the task is pending and after success, so it cannot tell
            // those two apart without isComplete.
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // With no executor given, the listener runs on TaskExecutors.executor.
        return addOnCompleteListener(TaskExecutors.executor, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return add(new OnCompleteDispatcher<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return add(new OnSuccessDispatcher<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(new OnFailureDispatcher<TResult>(executor, listener));
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        // The returned task is a new one, completed by the forwarder from the continuation's
        // outcome once this task completes.
        TaskCompletionSource<TContinuationResult> next = new TaskCompletionSource<TContinuationResult>();
        add(new ContinuationResultForwarder<TResult, TContinuationResult>(executor, continuation, next));
        return next.getTask();
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskCompletionSource<TContinuationResult> next = new TaskCompletionSource<TContinuationResult>();
        // Here the continuation returns a task, and the listener completes next from that task's
        // outcome.
        add(new ContinuationTaskListener<TResult, TContinuationResult>(executor, continuation, next));
        return next.getTask();
    }

    private Task<TResult> add(CompletionListener<TResult> listener) {
        // Enqueueing comes before the completion check. If complete already drained, this drain
        // delivers the new listener; if complete runs afterwards, its own drain finds the listener
        // in the queue.
        listeners.enqueue(listener);
        if (isComplete()) {
            listeners.drain(this);
        }
        return this;
    }
}
