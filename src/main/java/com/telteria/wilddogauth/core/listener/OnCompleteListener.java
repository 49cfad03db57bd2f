/*
 * Callback handed the finished task, whether it succeeded or failed.
 */
package com.telteria.wilddogauth.core.listener;

import com.telteria.wilddogauth.core.Task;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
