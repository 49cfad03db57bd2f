/*
 * Forwards only successful task completions to one OnSuccessListener on a chosen executor, passing
 * task.getResult(). cancel clears the listener under the same lock. The listener type accepts any
 * supertype of the result type.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnSuccessListener;

import java.util.concurrent.Executor;

class OnSuccessDispatcher<TResult> implements CompletionListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    OnSuccessListener<? super TResult> onSuccessListener;

    public OnSuccessDispatcher(Executor executor,
                               OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.onSuccessListener = onSuccessListener;
    }

    /** {@inheritDoc} */
    @Override
    public void onComplete(final Task<TResult> task) {
        // A failed task returns here, so getResult is read only for a successful task.
        if (!task.isSuccessful()) {
            return; // Only handling success
        }
        synchronized (lock) {
            if (onSuccessListener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The null check repeats on the executor thread because cancel may have run after
                // the Runnable was posted. Holding the lock makes cancel wait for a running
                // callback.
                synchronized (lock) {
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        synchronized (lock) {
            onSuccessListener = null;
        }
    }
}
