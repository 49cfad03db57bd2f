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
    public String loadCredential(String url, String type) {
        return preferences.getString(key(url, type), null);
    }

    @Override
    public boolean storeCredential(String url, String type, String authToken) {
        return preferences.edit().putString(key(url, type), authToken).commit();
    }

    @Override
    public boolean clearCredential(String url, String type) {
        return preferences.edit().remove(key(url, type)).commit();
    }

    private static String key(String url, String type) {
        return url + "/" + type;
    }
}
