package com.telteria.wilddogauth;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers that a user signed in, with the idToken, or signed out.
 */
public class TelteriaBroadCastSender {
    public static final String ACTION_SIGN_IN = "com.telteria.auth.SIGN_IN_SUCCESS";
    public static final String ACTION_SIGN_OUT = "com.telteria.auth.SIGN_OUT_SUCCESS";
    public static final String EXTRA_ID_TOKEN = "idToken";

    public static void sendSignInSuccessBroadCast(Context context, String idToken) {
        context.sendBroadcast(new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName())
                .putExtra(EXTRA_ID_TOKEN, idToken));
    }

    public static void sendSignOutSuccessBroadCast(Context context) {
        context.sendBroadcast(new Intent(ACTION_SIGN_OUT).setPackage(context.getPackageName()));
    }
}
