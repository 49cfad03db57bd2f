/*
 * Receives the exception of a failed task, through addOnFailureListener.
 */
package com.telteria.wilddogauth.core.listener;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
