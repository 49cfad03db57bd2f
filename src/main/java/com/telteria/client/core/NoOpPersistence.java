/*
 * Implements PersistenceManager without keeping anything: every save, remove and update is
 * ignored, getUserWrites returns an empty list, and serverCache always answers with an empty node.
 */
package com.telteria.client.core;

import com.telteria.client.core.view.CacheNode;
import com.telteria.client.core.view.QueryParams;
import com.telteria.client.snapshot.EmptyNode;
import com.telteria.client.snapshot.IndexedNode;
import com.telteria.client.snapshot.Node;

import java.util.Collections;
import java.util.List;

/**
 * A no-op implementation for a persistence manager
 */
public enum NoOpPersistence implements PersistenceManager {
    /**
     * Single enum constant, so one shared instance serves every caller.
     */
    INSTANCE;

    @Override
    public void saveUserOverwrite(Path path, Node node, long writeId) {
        // NoOp
    }

    @Override
    public void saveUserMerge(Path path, CompoundWrite children, long writeId) {
        // NoOp
    }

    @Override
    public void removeUserWrite(long writeId) {
        // NoOp
    }

    @Override
    public List getUserWrites() {
        return Collections.emptyList();
    }

    @Override
    public CacheNode serverCache(Path path, QueryParams queryParams) {
        // Wraps an empty node indexed by the query's index, with both CacheNode flags false, for
        // any path.
        return new CacheNode(IndexedNode.from(EmptyNode.empty(), queryParams.getIndex()), false, false);
    }

    @Override
    public void updateServerCache(Path path, Node node, QueryParams queryParams) {
        // NoOp
    }

    @Override
    public void updateServerCache(Path path, CompoundWrite children) {
        // NoOp
    }

    @Override
    public void setServerCacheComplete(Path path, QueryParams queryParams) {
        // NoOp
    }

}
