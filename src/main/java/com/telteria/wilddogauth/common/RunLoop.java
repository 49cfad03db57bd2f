package com.telteria.wilddogauth.common;

import java.util.concurrent.ScheduledFuture;

/** The client's own worker: runs tasks in order, now or after a delay in milliseconds. */
public interface RunLoop {
    void scheduleNow(Runnable r);

    ScheduledFuture<?> schedule(Runnable r, long delay);

    void shutdown();

    void restart();
}
