// Stand-in for Netroid's RequestQueue (com.duowan.mobile.netroid): runs added requests on a pool
// of worker threads once started, answering from the DiskCache where a request allows, and
// delivers each result to the request's listener on the main looper.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.cache.DiskCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final Network network;
    private final int threadPoolSize;
    private final DiskCache cache;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = Collections.synchronizedSet(new HashSet<Request<?>>());
    private final List<Request<?>> waiting = new ArrayList<>();
    private ExecutorService workers;

    public RequestQueue(Network network, int threadPoolSize, DiskCache cache) {
        this.network = network;
        this.threadPoolSize = threadPoolSize;
        this.cache = cache;
    }

    /**
     * Calling start while the workers run does nothing here, whereas Netroid's start, like
     * Volley's, first stops the running dispatchers and then starts new ones.
     */
    public synchronized void start() {
        if (workers != null) {
            return;
        }
        workers = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "netroid");
                t.setDaemon(true);
                return t;
            }
        });
        for (Request<?> request : waiting) {
            submit(request);
        }
        waiting.clear();
    }

    public synchronized <T> Request<T> add(Request<T> request) {
        current.add(request);
        if (workers == null) {
            waiting.add(request);
        } else {
            submit(request);
        }
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (current) {
            for (Request<?> request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void submit(final Request<T> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    private <T> void execute(final Request<T> request) {
        if (request.isCanceled()) {
            deliver(request, null);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (request.getListener() != null && !request.isCanceled()) {
                    request.getListener().onPreExecute();
                }
            }
        });
        Response<T> response;
        try {
            boolean cacheable = cache != null && request.getCacheExpireMs() > 0;
            NetworkResponse answer = cacheable && !request.isForceUpdate() ? cache.get(request.getCacheKey()) : null;
            boolean fromCache = answer != null;
            if (answer == null) {
                answer = request.perform();
            }
            if (answer == null) {
                answer = network.performRequest(request);
            }
            response = request.parseNetworkResponse(answer);
            if (cacheable && !fromCache && response.isSuccess()) {
                cache.put(request.getCacheKey(), answer, System.currentTimeMillis() + request.getCacheExpireMs());
            }
        } catch (NetroidError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            response = Response.error(new NetroidError(e));
        }
        deliver(request, response);
    }

    /** null response: the request was canceled before it ran. */
    private <T> void deliver(final Request<T> request, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                current.remove(request);
                Listener<T> listener = request.getListener();
                if (listener == null) {
                    return;
                }
                if (response == null || request.isCanceled()) {
                    listener.onCancel();
                } else if (response.isSuccess()) {
                    listener.onSuccess(response.result);
                } else {
                    listener.onError(response.error);
                }
                listener.onFinish();
            }
        });
    }
}
