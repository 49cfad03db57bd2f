package com.telteria.wilddogauth.core.exception;

/** Thrown by Task.getResult of a failed task, around the task's exception. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
