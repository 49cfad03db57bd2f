/*
 * Wraps a raw Map so it can go into a Bundle as a Serializable. Serializing only succeeds when the
 * map and everything in it are serializable.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map through a Bundle.
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
