/*
 * Forwards only failed task completions to one OnFailureListener on a chosen executor, passing the
 * task's exception. cancel clears the listener under the same lock.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnFailureListener;

import java.util.concurrent.Executor;

class OnFailureDispatcher<TResult> implements CompletionListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    OnFailureListener onFailureListener;

    public OnFailureDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.onFailureListener = onFailureListener;
    }

    /** {@inheritDoc} */
    @Override
    public void onComplete(final Task<TResult> task) {
        // A successful task is ignored before any locking, so no Runnable is posted for it.
        if (task.isSuccessful()) {
            return; // Only handling failures
        }
        synchronized (lock) {
            if (onFailureListener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The check repeats inside the Runnable, since cancel can run after posting.
                // Holding the lock during onFailure makes cancel wait for a running callback.
                synchronized (lock) {
                    if (onFailureListener != null) {
                        onFailureListener.onFailure(task.getException());
                    }
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        synchronized (lock) {
            onFailureListener = null;
        }
    }
}
