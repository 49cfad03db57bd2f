/*
 * Static readers that ModelManager and KFSDKEntityBuilder use for every field; each one accepts a
 * null object.
 */
package com.cyvelix.model.service;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads fields of a help-desk reply, giving an empty value where the field is missing.
 */
public class EntityBuilder {

    public static String safeGet(JSONObject object, String key) {
        // A missing key, a JSON null or a null object all give "", never null.
        return object != null && object.has(key) && !object.isNull(key) ? object.optString(key) : "";
    }

    public static int safeInt(JSONObject object, String key) {
        return object != null ? object.optInt(key, 0) : 0;
    }

    public static JSONArray safeArray(JSONObject object, String key) {
        JSONArray array = object != null ? object.optJSONArray(key) : null;
        // An empty array replaces null, so loops over the result simply run zero times.
        return array != null ? array : new JSONArray();
    }

    public static JSONObject safeObject(JSONObject object, String key) {
        return object != null ? object.optJSONObject(key) : null;
    }
}
