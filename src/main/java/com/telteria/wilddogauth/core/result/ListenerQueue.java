package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue that holds listeners to run after a task completes.
 * <p>Sharing this class's mutex is used as a memory barrier between the thread that completes
 * the Task, and the thread that later adds listeners.
 *
 */
class ListenerQueue<TResult> {
    private Queue<CompletionListener<TResult>> listeners;
    private boolean draining;
    private final Object lock = new Object();

    public void enqueue(CompletionListener<TResult> listener) {
        synchronized (lock) {
            // The queue is created on first enqueue, so drain before any enqueue returns at once.
            if (listeners == null) {
                listeners = new ArrayDeque<CompletionListener<TResult>>();
            }
            listeners.add(listener);
        }
    }

    /** Pop all listeners from the queue and call their onComplete() methods. */
    public void drain(Task<TResult> task) {
        // The lock also serves as a memory barrier between the threads that add to and
        // drain the queue.
        synchronized (lock) {
            // A drain that starts while another is running returns at once. The running drain
            // still polls listeners enqueued in the meantime, since it loops until the queue is
            // empty.
            if (listeners == null || draining) {
                return;
            }
            draining = true;
        }

        while (true) {
            CompletionListener<TResult> listener;
            synchronized (lock) {
                // Each listener is polled under the lock so enqueue can run concurrently. draining
                // is reset in the same critical section that finds the queue empty, which lets a
                // later drain run again.
                listener = listeners.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }
            // Call onComplete outside the lock.
            listener.onComplete(task);
        }
    }
}
