package com.telteria.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A location of the sync tree, "https://appId.host/path". Listens fetch the location's children
 * over HTTP and wait on the server for the next change (see QueryListen); they read as the user
 * the auth client has signed in.
 */
public class SyncReference extends Query {
    private static final Config defaultConfig = new Config();
    private static final List<QueryListen> listens = new ArrayList<QueryListen>();
    private static Context androidContext;
    private static boolean online = true;

    public SyncReference(String url) {
        super(url, null, null, 0);
    }

    /** The application context the client runs in. */
    public static synchronized void setAndroidContext(Context context) {
        androidContext = context.getApplicationContext();
    }

    public static Config getDefaultConfig() {
        return defaultConfig;
    }

    /** Resumes the listens that goOffline stopped. */
    public static synchronized void goOnline() {
        online = true;
        for (QueryListen listen : listens) {
            listen.start();
        }
    }

    /** Stops talking to the server; the listens stay registered. */
    public static synchronized void goOffline() {
        online = false;
        for (QueryListen listen : listens) {
            listen.stop();
        }
    }

    static synchronized void listen(Query query, ChildEventListener listener) {
        QueryListen listen = new QueryListen(query, listener, defaultConfig);
        listens.add(listen);
        if (online) {
            listen.start();
        }
    }

    static synchronized void unlisten(String url, ChildEventListener listener) {
        for (Iterator<QueryListen> it = listens.iterator(); it.hasNext(); ) {
            QueryListen listen = it.next();
            if (listen.listener == listener && listen.query.url.equals(url)) {
                listen.stop();
                it.remove();
            }
        }
    }

    /** A listen the server refused ends here. */
    static synchronized void cancelled(QueryListen listen) {
        listens.remove(listen);
    }

    @Override
    public String toString() {
        return url;
    }
}
