/*
 * Runs one blocking HTTP request described by a RequestInfo as a dispatcher task, using GET when
 * the info has no body and POST when it has one. Any failure while sending, a status other than
 * 200, or a failure while handing over the response goes to requestInfo.onError and is then
 * rethrown unchanged. On success the response bytes go to onSuccess, and the same RequestInfo is
 * posted to the TaskDispatcher, which is then told to dispatch. The connection manager is shut
 * down when execute ends, while release aborts any request still in flight.
 */
package com.igexin.push.http;

import android.os.Process;

import com.igexin.base.core.dispatch.TaskDispatcher;
import com.igexin.base.core.task.BaseTask;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask extends BaseTask {
    public RequestInfo requestInfo;
    /**
     * Created anew on each execute run; the finally block there and release both read it.
     */
    public HttpClient httpClient;
    public HttpRequestBase httpRequest;

    public HttpRequestTask(RequestInfo info) {
        super(0);
        requestInfo = info;
    }

    @Override
    public final void execute() {
        try {
            super.execute();
            // The blocking request runs below the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            HttpResponse response;
            // A null info or URL ends the task quietly: no callback runs, and on a first run the
            // finally block finds no client to shut down.
            if ((requestInfo == null) || (requestInfo.url == null)) return;

            httpClient = new DefaultHttpClient();
            try {
                // An empty but non-null body still takes the POST branch and sends a zero-length
                // entity.
                if (requestInfo.body == null) {
                    httpRequest = new HttpGet(URI.create(requestInfo.url));
                    response = httpClient.execute(httpRequest);
                } else {
                    httpRequest = new HttpPost(URI.create(requestInfo.url));
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(requestInfo.body);
                    ((HttpPost) httpRequest).setEntity(new InputStreamEntity(byteArrayInputStream, requestInfo.body.length));
                    response = httpClient.execute(httpRequest);
                }
            } catch (Exception e) {
                // Errors while building or sending the request reach the callback first and are
                // then rethrown to the caller.
                requestInfo.onError(e);
                throw e;
            }
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Exception e = new Exception("Http response code is : " + response.getStatusLine().getStatusCode());
                requestInfo.onError(e);
                throw e;
            }
            // If onSuccess, posting or dispatching throws, onError also runs, so one request can
            // get both callbacks.
            try {
                requestInfo.onSuccess(EntityUtils.toByteArray(response.getEntity()));
                TaskDispatcher.getInstance().post(requestInfo);
                TaskDispatcher.getInstance().dispatch();
            } catch (Exception e) {
                requestInfo.onError(e);
                throw e;
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows the same Throwable, checked ones included, although execute
            // declares none.
            throw sneakyThrow(t);
        } finally {
            HttpClient client = httpClient;
            if (client != null) {
                // This frees the connection on every exit path, including the error and non-200
                // ones.
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public void cancel() {
        // Only sets the inherited flag; it does not abort the HTTP request, which release does.
        cancelled = true;
    }

    @Override
    public final int getPriority() {
        // A fixed priority, the same for every request.
        return -2147483639;
    }

    @Override
    public void release() {
        super.release();

        if (httpRequest != null) {
            // Aborting makes a request blocked in execute fail, which then goes through onError
            // and the rethrow.
            httpRequest.abort();
        }
        httpClient = null;
    }

    @Override
    protected void onFinish() {
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
