/*
 * Implements CredentialStore over a single private SharedPreferences file, keying each token by
 * app id and session key joined with a slash, so app1 and default give the key app1/default.
 */
package com.telteria.wilddogauth.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.telteria.client.CredentialStore;

/** Keeps each (app, session) credential in the app's shared preferences. */
public class AndroidCredentialStore implements CredentialStore {
    private final SharedPreferences preferences;

    public AndroidCredentialStore(Context context) {
        preferences = context.getSharedPreferences("com.telteria.authentication.credentials", Context.MODE_PRIVATE);
    }

    @Override
    public String loadCredential(String appId, String sessionKey) {
        // Returns null when nothing has been stored under that key.
        return preferences.getString(key(appId, sessionKey), null);
    }

    @Override
    public boolean storeCredential(String appId, String sessionKey, String authToken) {
        // commit writes synchronously and returns whether the write succeeded, which both
        // storeCredential and clearCredential pass on to the caller.
        return preferences.edit().putString(key(appId, sessionKey), authToken).commit();
    }

    @Override
    public boolean clearCredential(String appId, String sessionKey) {
        return preferences.edit().remove(key(appId, sessionKey)).commit();
    }

    private static String key(String appId, String sessionKey) {
        return appId + "/" + sessionKey;
    }
}
