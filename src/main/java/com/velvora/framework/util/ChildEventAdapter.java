package com.velvora.framework.util;

import com.telteria.client.ChildEventListener;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;

/**
 * A child listener of the sync client that ignores every change; subclasses pick the ones they need.
 */
public abstract class ChildEventAdapter implements ChildEventListener {

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
    }

    @Override
    public void onCancelled(SyncError error) {
    }
}
