// Stand-in for Netroid's FileDownloader (com.duowan.mobile.netroid): downloads a URL into a file
// through the queue, at most parallelTaskCount at once; the others wait their turn. The listener
// hears onSuccess(null) once the file is complete.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Downloads each URL into a file through the request queue, keeping at most parallelTaskCount
 * requests in the queue; the rest wait in FIFO order and are added as finished downloads call back
 * through onFinish. Unlike Netroid, which resumes a partial download from its temporary file with
 * a Range request, this stub always fetches the whole body anew into a .part file and renames it
 * onto the target when done.
 */
public class FileDownloader {

    private final RequestQueue queue;
    private final int parallelTaskCount;
    private final Queue<DownloadController> waiting = new ArrayDeque<>();
    private int running;

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
        this.parallelTaskCount = parallelTaskCount;
    }

    public synchronized DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(new File(storeFilePath), url, listener);
        waiting.add(controller);
        schedule();
        return controller;
    }

    private synchronized void schedule() {
        while (running < parallelTaskCount && !waiting.isEmpty()) {
            running++;
            queue.add(waiting.poll().request);
        }
    }

    private synchronized void finished() {
        running--;
        schedule();
    }

    /** One download of the FileDownloader. */
    public class DownloadController {

        final Request<Void> request;

        DownloadController(final File target, String url, final Listener<Void> listener) {
            request = new Request<Void>(0, url, new Listener<Void>() {
                @Override
                public void onPreExecute() {
                    listener.onPreExecute();
                }

                @Override
                public void onSuccess(Void response) {
                    listener.onSuccess(response);
                }

                @Override
                public void onError(NetroidError error) {
                    listener.onError(error);
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }

                @Override
                public void onFinish() {
                    finished();
                    listener.onFinish();
                }
            }) {
                @Override
                public NetworkResponse perform() {
                    try {
                        download(getUrl(), target, getRetryPolicy().getTimeoutMs(0));
                        return new NetworkResponse(new byte[0], "UTF-8");
                    } catch (IOException e) {
                        return new NetworkResponse(-1, String.valueOf(e).getBytes(), "UTF-8");
                    }
                }

                @Override
                protected Response<Void> parseNetworkResponse(NetworkResponse response) {
                    if (response.statusCode < 0) {
                        return Response.error(new NetroidError(new String(response.data)));
                    }
                    return Response.success(null, response);
                }
            };
        }
    }

    private static void download(String url, File target, int timeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File part = new File(target.getPath() + ".part");
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("can't write " + target);
            }
        } finally {
            c.disconnect();
        }
    }
}
