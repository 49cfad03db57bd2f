// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataAPI):
// the code calls an old sharedInstance form that the served SDK lacks. This analytics service
// isn't rebuilt: it sends nothing (the server address the code names is ignored) and just keeps
// what is tracked, each event with the super properties and the distinct id of its time.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;

    private String distinctId;
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> tracked = new ArrayList<>();

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
                                                             DebugMode debugMode) {
        return sharedInstance(context);
    }

    public synchronized void registerSuperProperties(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            superProperties.put(key, properties.get(key));
        }
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void track(String eventName, JSONObject properties) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event", eventName);
        event.put("distinct_id", distinctId);
        event.put("time", System.currentTimeMillis());
        JSONObject all = new JSONObject(superProperties.toString());
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, properties.get(key));
            }
        }
        event.put("properties", all);
        tracked.add(event);
    }
}
