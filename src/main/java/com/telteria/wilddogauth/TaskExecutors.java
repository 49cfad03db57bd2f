package com.telteria.wilddogauth;

import com.telteria.wilddogauth.core.TelteriaExecutor;

import java.util.concurrent.Executor;

/**
 * The executor task listeners run on when none is given: the main thread.
 */
public class TaskExecutors {
    public static final Executor executor = TelteriaExecutor.getInstance();
}
