/*
 * Chains a task-returning continuation onto a source task, and settles a TaskCompletionSource with
 * the outcome of the task that the continuation returns. onComplete runs the continuation on the
 * given executor. If running it throws, the source is settled at once. Otherwise the listener
 * registers itself on the returned task, and its onSuccess or onFailure later copies that task's
 * outcome across. The same object therefore acts as the completion, success and failure listener.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.TaskExecutors;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.exception.RuntimeExecutionException;
import com.telteria.wilddogauth.core.listener.Continuation;
import com.telteria.wilddogauth.core.listener.OnFailureListener;
import com.telteria.wilddogauth.core.listener.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Listener that runs a continuation returning a Task when the source task completes, and
 * forwards the outcome of that returned task.
 *
 */
class ContinuationTaskListener<TResult, TContinuationResult> implements OnFailureListener, OnSuccessListener<TContinuationResult>, CompletionListener<TResult> {

    private final Executor executor;
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinuationTaskListener(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> taskSource) {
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
                Task<TContinuationResult> result;
                try {
                    result = continuation.then(task);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException whose cause is an Exception is unwrapped to that
                    // cause. Any other cause keeps the wrapper as the failure.
                    if (e.getCause() instanceof Exception) {
                        taskSource.setException((Exception)e.getCause());
                    } else {
                        taskSource.setException(e);
                    }
                    return;
                } catch (Exception e) {
                    taskSource.setException(e);
                    return;
                }
                // A null task cannot be listened to, so it is reported through onFailure as a
                // NullPointerException instead of throwing on the executor thread.
                if (result == null) {
                    onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // Both listeners go on TaskExecutors.executor, not on the executor passed in, so
                // the forwarding step runs there.
                result.addOnSuccessListener(TaskExecutors.executor, ContinuationTaskListener.this);
                result.addOnFailureListener(TaskExecutors.executor, ContinuationTaskListener.this);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccess(TContinuationResult result) {
        taskSource.setResult(result);
    }

    /** {@inheritDoc} */
    @Override
    public void onFailure(Exception exception) {
        taskSource.setException(exception);
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        throw new UnsupportedOperationException();
    }
}
