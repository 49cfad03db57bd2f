/*
 * Runs a value-returning continuation after a source task completes, and settles a
 * TaskCompletionSource2 with what it returns or throws. The continuation runs as a Runnable on the
 * executor given to the constructor. Each run calls exactly one of setResult or setException,
 * because every catch branch returns before the setResult line.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.exception.RuntimeExecutionException;
import com.telteria.wilddogauth.core.listener.Continuation;

import java.util.concurrent.Executor;

class ContinuationValueForwarder<TResult, TContinuationResult>
        implements CompletionListener<TResult> {
    private final Executor executor;
    final Continuation<TResult, TContinuationResult> continuation;
    final TaskCompletionSource2<TContinuationResult> taskSource;

    public ContinuationValueForwarder(Executor executor,
                                      Continuation<TResult, TContinuationResult> continuation,
                                      TaskCompletionSource2<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    /** {@inheritDoc} */
    @Override
    public void onComplete(final Task<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TContinuationResult result;
                try
                {
                    result = continuation.then(task);
                } catch(RuntimeExecutionException e) {
                    // The cause of a RuntimeExecutionException is reported when it is an
                    // Exception, so the failure shows the underlying error. Otherwise the wrapper
                    // is reported.
                    if (e.getCause() instanceof Exception) {
                        taskSource.setException((Exception) e.getCause());
                    } else {
                        taskSource.setException(e);
                    }
                    return;
                } catch (Exception e) {
                    taskSource.setException(e);
                    return;
                }
                taskSource.setResult(result);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        // Cancelling is not supported here: calling cancel always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}
