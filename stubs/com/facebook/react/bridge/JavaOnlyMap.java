// Stand-in for React Native's map implementation (see ReadableMap), backed by a JSON object.
package com.facebook.react.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaOnlyMap implements WritableMap {
    private final JSONObject values = new JSONObject();

    @Override
    public void putString(String key, String value) {
        try {
            values.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return "{\"NativeMap\":" + values + "}";
    }
}
