/*
 * Adds a User-Agent header naming the app's package and the Android release to every request that
 * passes through the OkHttp client.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the help desk which app and system each request comes from.
 */
public class HttpInterceptor implements Interceptor {
    private final String userAgent;

    public HttpInterceptor(Context context) {
        userAgent = "kf5-sdk-android/" + context.getPackageName() + " Android " + Build.VERSION.RELEASE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent already set, giving kf5-sdk-android/, then the package
        // name, then Android and the release string.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
