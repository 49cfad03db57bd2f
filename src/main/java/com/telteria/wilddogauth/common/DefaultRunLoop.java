/*
 * Runs tasks on a single named daemon worker, either at once or after a delay in milliseconds. The
 * delay goes to the executor's schedule call. Each task is wrapped so that a throw goes to the
 * logger obtained from the context. The worker thread's uncaught-exception handler sends anything
 * else that escapes to the same logger. shutdown and restart only change the core pool size and
 * never terminate the executor.
 */
package com.telteria.wilddogauth.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * RunLoop implementation based on a ScheduledThreadPoolExecutor with a single core thread.
 * Exceptions thrown by scheduled tasks are logged instead of propagated.
 */
public class DefaultRunLoop implements RunLoop {
    private ScheduledThreadPoolExecutor executor;
    private LogWrapper logger;

    public DefaultRunLoop(Context ctx) {
        TelteriaMainThreadFactory threadFactory = new TelteriaMainThreadFactory();
        // Core size one, so tasks run one after another in submission and delay order.
        this.executor = new ScheduledThreadPoolExecutor(1, threadFactory);
        // The keep-alive lets the worker exit after three idle seconds once shutdown has dropped
        // the core size to zero.
        this.executor.setKeepAliveTime(3, TimeUnit.SECONDS);
        this.logger = ctx.getLogger(DefaultRunLoop.class.getSimpleName());
    }

    @Override
    public void scheduleNow(final Runnable r) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    logException(e);
                }
            }
        });
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable r, long delay) {
        // Because the wrapper catches every throwable, the returned future completes normally even
        // when r throws; it can still cancel the task before it runs.
        return this.executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    logException(e);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void shutdown() {
        // Tasks submitted afterwards are still accepted; only the idle worker is allowed to time
        // out.
        this.executor.setCorePoolSize(0);
    }

    @Override
    public void restart() {
        // Sets the core size back to one, so a worker is kept again.
        this.executor.setCorePoolSize(1);
    }

    final void logException(Throwable exception) {
        logger.error("Uncaught exception in Telteria runloop (2.0.2). Please report to support@vendor.example", exception);
    }

    class TelteriaMainThreadFactory implements ThreadFactory {

        /**
         * Default threads are created first and then renamed, marked daemon and given a handler.
         */
        ThreadFactory wrappedFactory;

        public TelteriaMainThreadFactory() {
            this.wrappedFactory = Executors.defaultThreadFactory();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = this.wrappedFactory.newThread(r);
            t.setName("TelteriaMainWorker");
            // A daemon worker does not keep the JVM running.
            t.setDaemon(true);
            // Catches throwables that escape the task wrappers and routes them to the run loop's
            // logger.
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    DefaultRunLoop.this.logException(e);
                }
            });
            return t;
        }

    }
}
