/*
 * Declares the storage operations a client needs: saving and removing user writes by write id, and
 * reading or updating cached server data per path and query.
 */
package com.telteria.client.core;

import com.telteria.client.core.view.CacheNode;
import com.telteria.client.core.view.QueryParams;
import com.telteria.client.snapshot.Node;

import java.util.List;

/**
 * Perstence manager abstraction.
 */
public interface PersistenceManager {

    public void saveUserOverwrite(Path path, Node node, long writeId);

    public void saveUserMerge(Path path, CompoundWrite children, long writeId);

    public void removeUserWrite(long writeId);

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    public List getUserWrites();

    public CacheNode serverCache(Path path, QueryParams queryParams);

    public void updateServerCache(Path path, Node node, QueryParams queryParams);

    public void updateServerCache(Path path, CompoundWrite children);

    public void setServerCacheComplete(Path path, QueryParams queryParams);
}
