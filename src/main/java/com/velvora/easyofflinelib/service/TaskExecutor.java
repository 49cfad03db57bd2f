/*
 * A process-wide singleton holding a thread pool whose work queue is a PriorityBlockingQueue
 * ordered by HashCodeComparator, so queued tasks run in hash-code order, not submission order.
 */
package com.velvora.easyofflinelib.service;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private PriorityBlockingQueue<Runnable> queue;
    private ThreadPoolExecutor executor;
    public int poolSize = Runtime.getRuntime().availableProcessors();
    private static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
        HashCodeComparator comparator = new HashCodeComparator(this);
        // poolSize * 100 is only the initial capacity; the queue grows without bound, so tasks are
        // never rejected because it is full.
        queue = new PriorityBlockingQueue<Runnable>(poolSize * 100, comparator);
        // Core and maximum size are both twice the processor count, for example 8 threads on 4
        // cores. The 8-second keep-alive therefore applies to no thread unless core timeout is
        // enabled.
        executor = new ThreadPoolExecutor(poolSize * 2, poolSize * 2, 8,
                TimeUnit.SECONDS, queue, new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

}
