/*
 * Runs a value-returning continuation once a source task completes, and settles a
 * TaskCompletionSource with the outcome. onComplete hands the work to the given executor, so the
 * continuation runs on that executor rather than on the thread that completed the task. A normal
 * return becomes the result, and a thrown exception becomes the failure.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.exception.RuntimeExecutionException;
import com.telteria.wilddogauth.core.listener.Continuation;

import java.util.concurrent.Executor;

class ContinuationResultForwarder<TResult, TContinuationResult>
        implements CompletionListener<TResult> {
    private final Executor executor;
    final Continuation<TResult, TContinuationResult> continuation;
    final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinuationResultForwarder(Executor executor,
                                       Continuation<TResult, TContinuationResult> continuation,
                                       TaskCompletionSource<TContinuationResult> taskSource) {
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
                    // When a RuntimeExecutionException wraps a real Exception, the cause is
                    // unwrapped so callers see the underlying error. A cause that is not an
                    // Exception, such as an Error, leaves the wrapper itself as the failure.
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
        throw new UnsupportedOperationException();
    }
}
