package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;

/** What a task calls once it completes; cancel stops a call not yet made. */
interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
