package com.telteria.wilddogauth.core;

import com.telteria.wilddogauth.core.listener.Continuation;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;
import com.telteria.wilddogauth.core.listener.OnFailureListener;
import com.telteria.wilddogauth.core.listener.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * The outcome of an asynchronous call of the client: a result or an exception, once complete.
 * Listeners added after completion are called too.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * @throws IllegalStateException if the task isn't complete yet
     * @throws com.telteria.wilddogauth.core.exception.RuntimeExecutionException wrapping the
     *         exception of a failed task
     */
    public abstract TResult getResult();

    /** The exception of a failed task, else null. */
    public abstract Exception getException();

    /** Called on the main thread once the task completes. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    /** A task completed with what the continuation returns from this one once it completes. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation);

    /** A task completed like the task that the continuation returns from this one. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);
}
