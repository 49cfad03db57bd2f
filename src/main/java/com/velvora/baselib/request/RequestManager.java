/*
 * Static entry point owning one shared request queue, image loader, file downloader and handler,
 * all created once by init. The other static methods delegate to these fields, so init must run
 * before any of them; otherwise the null fields throw NullPointerException. Requests go into the
 * queue directly, or through the handler onto the thread that ran init. Cancellation matches
 * requests by tag identity. Images load through SelfImageLoader, which can also read assets, local
 * files and drawable resources.
 */
package com.velvora.baselib.request;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.cache.BitmapImageCache;
import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.duowan.mobile.netroid.stack.HurlStack;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.velvora.baselib.util.SystemTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class RequestManager {

    /**
     * Fixed queue settings: the disk cache directory name under the app cache dir, a 50 MB disk
     * cache (52,428,800 bytes), a 4 MB bitmap memory cache and the user-agent prefix.
     */
    public class Const {
        public static final String HTTP_DISK_CACHE_DIR_NAME = "com.velvora.toelfzj";
        public static final int HTTP_DISK_CACHE_SIZE = 50 * 1024 * 1024;
        public static final int HTTP_MEMORY_CACHE_SIZE = 4 * 1024 * 1024;
        public static final String USER_AGENT = "com.velvora.toelfzj";
    }

    private RequestManager() {
    }

    private static RequestQueue mRequestQueue;

    private static ImageLoader mImageLoader;
    private static FileDownloader mFileDownloader;

    /**
     * Created in init with the calling thread's Looper, so init must run on a thread that has one,
     * and posted work runs there.
     */
    private static Handler mHandler;

    public static void init(Context ctx) {
        // A second call throws IllegalStateException, so the process keeps a single queue.
        if (mRequestQueue != null) {
            throw new IllegalStateException("initialized");
        }
        mHandler = new Handler();
        // User agent looks like "com.velvora.toelfzj/<app version>".
        Network network = new BasicNetwork(new HurlStack(Const.USER_AGENT + "/" + SystemTool.getAppVersion(ctx), null), "UTF-8");
        // Queue with a pool size of 4, backed by a disk cache of up to 50 MB inside the app cache
        // directory.
        mRequestQueue = new RequestQueue(network, 4, new DiskCache(new File(ctx.getCacheDir(), Const.HTTP_DISK_CACHE_DIR_NAME), Const.HTTP_DISK_CACHE_SIZE));
        mImageLoader = new SelfImageLoader(mRequestQueue, new BitmapImageCache(Const.HTTP_MEMORY_CACHE_SIZE),
                ctx.getResources(), ctx.getAssets());
        // Downloader with a parallel task count of 1, so files download one at a time.
        mFileDownloader = new FileDownloader(mRequestQueue, 1);
        // The queue is started only after the loader and downloader have been attached to it.
        mRequestQueue.start();
    }

    /**
     * 获取请求的tag1
     *
     * @param tag
     * @return
     */
    public static String getRequestTag1(String tag) {
        return getRequestTag(tag, 1);
    }

    /**
     * 获取请求的tag2
     *
     * @param tag
     * @return
     */
    public static String getRequestTag2(String tag) {
        return getRequestTag(tag, 2);
    }

    /**
     * 获取请求的tag
     *
     * @param tag
     * @param suffix
     * @return
     */
    public static String getRequestTag(String tag, int suffix) {
        // Joins tag and suffix with an underscore, so ("home", 2) gives "home_2". getRequestTag1
        // and getRequestTag2 fix the suffix at 1 and 2.
        return tag + "_" + suffix;
    }

    public static void addRequest(Request request) {
        mRequestQueue.add(request);
    }

    public static void addRequestInNotMainThread(final Request request) {
        // Posting defers the add to the handler's thread, the one that ran init, for callers on
        // other threads.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                addRequest(request);
            }
        });
    }

    public static void cancelRequest(final Object... tags) {
        // Null or zero tags cancel nothing.
        if (tags == null || tags.length == 0) {
            return;
        }
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {
                Object tag;
                for (Object accept : tags) {
                    tag = request.getTag();
                    // Tags are compared by reference, not equals. The caller must pass the same
                    // object given to setTag, because an equal String built separately does not
                    // match.
                    if (accept == tag) {
                        return true;
                    }
                }
                return false;
            }

        });
    }

    /**
     * 显示图片
     *
     * @param url
     * @param imageView
     */
    public static void displayImage(String url, ImageView imageView) {
        // Uses 0 for both the default and error image resources, and 0 as the max width and height
        // passed to the loader.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
        mImageLoader.get(url, listener, 0, 0);
    }

    public static void displayImage(String url, NetworkImageView imageView) {
        imageView.setImageUrl(url, mImageLoader);
    }

    /**
     * ImageLoader that picks the source by URL prefix: assets, a local file path, a drawable id or
     * the network. Every request it builds gets a ten-minute cache expiry.
     */
    public static class SelfImageLoader extends ImageLoader {

        public static final String RES_ASSETS = "assets://";
        public static final String RES_SDCARD = "sdcard://";
        public static final String RES_DRAWABLE = "drawable://";
        public static final String RES_HTTP = "http://";

        private AssetManager mAssetManager;
        private Resources mResources;

        public SelfImageLoader(RequestQueue queue, ImageLoader.ImageCache imageCache, Resources resources, AssetManager assetManager) {
            super(queue, imageCache);
            mResources = resources;
            mAssetManager = assetManager;
        }

        @Override
        public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
            ImageRequest request;
            // 支持从assets, sdcard, drawable 中加载图片
            if (requestUrl.startsWith(RES_ASSETS)) {
                request = new ImageRequest(requestUrl.substring(RES_ASSETS.length()), maxWidth, maxHeight) {
                    @Override
                    public NetworkResponse perform() {
                        NetworkResponse response;
                        try (InputStream is = mAssetManager.open(getUrl())) {
                            response = new NetworkResponse(toBytes(is), "UTF-8");
                        } catch (IOException e) {
                            // A read failure returns a one-byte body instead of throwing, leaving
                            // the outcome to image decoding.
                            response = new NetworkResponse(new byte[1], "UTF-8");
                        }
                        return response;
                    }
                };
            } else if (requestUrl.startsWith(RES_SDCARD)) {
                request = new ImageRequest(requestUrl.substring(RES_SDCARD.length()), maxWidth, maxHeight) {
                    @Override
                    public NetworkResponse perform() {
                        NetworkResponse response;
                        try (InputStream is = new FileInputStream(getUrl())) {
                            response = new NetworkResponse(toBytes(is), "UTF-8");
                        } catch (IOException e) {
                            response = new NetworkResponse(new byte[1], "UTF-8");
                        }
                        return response;
                    }
                };
            } else if (requestUrl.startsWith(RES_DRAWABLE)) {
                request = new ImageRequest(requestUrl.substring(RES_DRAWABLE.length()), maxWidth, maxHeight) {
                    @Override
                    public NetworkResponse perform() {
                        NetworkResponse response;
                        try {
                            int resId = Integer.parseInt(getUrl());
                            Bitmap bitmap = BitmapFactory.decodeResource(mResources, resId);
                            response = new NetworkResponse(bitmap2Bytes(bitmap), "UTF-8");
                        } catch (Exception e) {
                            response = new NetworkResponse(new byte[1], "UTF-8");
                        }
                        return response;
                    }
                };
            } else if (requestUrl.startsWith(RES_HTTP)) {
                request = new ImageRequest(requestUrl, maxWidth, maxHeight);
            } else {
                request = new ImageRequest(requestUrl, maxWidth, maxHeight);
            }
            makeRequest(request);
            return request;
        }

        public void makeRequest(ImageRequest request) {
            // Cached entries expire after ten minutes for every image request built by this
            // loader.
            request.setCacheExpireTime(TimeUnit.MINUTES, 10);
        }

        public static byte[] toBytes(InputStream is) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[16384];
            // Reads in 16 KB chunks until the stream reports -1, so the whole stream is held in
            // memory.
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
            return buffer.toByteArray();
        }

        public static byte[] bitmap2Bytes(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the decoded drawable as PNG so it can travel as response bytes like the
            // other sources.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

    }

    public static FileDownloader.DownloadController addFileDownload(String storeFilePath, String url,
                                                     Listener<Void> listener) {
        // The download is stored at storeFilePath, and the returned controller comes from the
        // shared downloader.
        return mFileDownloader.add(storeFilePath, url, listener);
    }

}
