/*
 * Forwards a task's completion, success or failure alike, to one OnCompleteListener on a chosen
 * executor, and lets cancel drop that listener.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;

import java.util.concurrent.Executor;

class OnCompleteDispatcher<TResult> implements CompletionListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    OnCompleteListener<TResult> onCompleteListener;

    public OnCompleteDispatcher(Executor executor,
                                OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.onCompleteListener = onCompleteListener;
    }

    /** {@inheritDoc} */
    @Override
    public void onComplete(final Task<TResult> task) {
        // Checking under the lock first avoids posting a Runnable for a listener that was already
        // cancelled.
        synchronized (lock) {
            if (onCompleteListener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The check repeats when the Runnable runs, because cancel may clear the listener
                // between posting and running. The callback runs while the lock is held, so a
                // concurrent cancel waits until it returns.
                synchronized (lock) {
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete(task);
                    }
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        synchronized (lock) {
            onCompleteListener = null;
        }
    }
}
