/*
 * Receives the result of a successful task, through addOnSuccessListener.
 */
package com.telteria.wilddogauth.core.listener;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
