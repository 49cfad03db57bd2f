// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which isn't served: sends requests and
// downloads files over HttpURLConnection on a small pool of worker threads; each callback runs on
// the main looper. GET bodies are kept for the configured cache expiry.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final int connTimeout;
    private long cacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /** How long a GET body sent from now on stays cached (0: not cached). */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMs) {
        cacheExpiry = expiryMs;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method.name(), url, params, callBack, connTimeout, cacheExpiry, null, false, false));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, null, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, params, autoResume, false, callBack);
    }

    /** autoResume continues a partly written target; autoRename takes the server's file name. */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>("GET", url, params, callBack, connTimeout, 0, new File(target), autoResume, autoRename));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        WORKERS.execute(handler);
        return handler;
    }
}
