package com.telteria.client;

/**
 * A location of the sync tree with an optional ordering, start and limit of its children. Each
 * method returns a new query; child listeners are added to a query and removed from its location.
 */
public class Query {
    final String url;
    final String orderBy;
    final String startAt;
    final int limitToLast;

    Query(String url, String orderBy, String startAt, int limitToLast) {
        this.url = url;
        this.orderBy = orderBy;
        this.startAt = startAt;
        this.limitToLast = limitToLast;
    }

    /** Children ordered by their keys, compared as strings. */
    public Query orderByKey() {
        return new Query(url, "$key", startAt, limitToLast);
    }

    /** Only children from this value of the ordering on. */
    public Query startAt(String value) {
        return new Query(url, orderBy, value, limitToLast);
    }

    /** Only the last children of the ordering, at most limit of them. */
    public Query limitToLast(int limit) {
        return new Query(url, orderBy, startAt, limit);
    }

    /** Listens until removed; the children there now come first as added. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        SyncReference.listen(this, listener);
        return listener;
    }

    /** Stops every listen of this listener at this location, whatever its query. */
    public void removeEventListener(ChildEventListener listener) {
        SyncReference.unlisten(url, listener);
    }
}
