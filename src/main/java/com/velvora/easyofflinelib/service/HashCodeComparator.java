/*
 * Orders Runnables by hashCode for TaskExecutor's priority queue; it never returns 0, so equal
 * hashes compare as -1 in both directions.
 */
package com.velvora.easyofflinelib.service;

import java.util.Comparator;

class HashCodeComparator implements Comparator {

    final TaskExecutor owner;

    HashCodeComparator(TaskExecutor owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareHash((Runnable) lhs, (Runnable) rhs);
    }

    public int compareHash(Runnable r1, Runnable r2) {
        return r1.hashCode() > r2.hashCode() ? 1 : -1;
    }
}
