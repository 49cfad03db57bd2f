package com.telteria.wilddogcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One configured app of the client: its name, the application context and its options. The auth
 * and sync clients look their settings up here by name.
 */
public class TelteriaApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, TelteriaApp> apps = new HashMap<String, TelteriaApp>();

    private final Context applicationContext;
    private final String name;
    private final TelteriaOptions options;

    private TelteriaApp(Context applicationContext, String name, TelteriaOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    /**
     * Sets up the default app. Called again (a new process start), it replaces the earlier one.
     */
    public static synchronized TelteriaApp initializeApp(Context context, TelteriaOptions options) {
        TelteriaApp app = new TelteriaApp(context.getApplicationContext(), DEFAULT_APP_NAME, options);
        apps.put(DEFAULT_APP_NAME, app);
        return app;
    }

    public static TelteriaApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static synchronized TelteriaApp getInstance(String name) {
        TelteriaApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("TelteriaApp " + name + " isn't initialized, call initializeApp first");
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public TelteriaOptions getTelteriaOptions() {
        return options;
    }
}
