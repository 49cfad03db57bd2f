/*
 * Sets up one shared Netroid request queue with a disk cache, an in-memory bitmap cache, an image
 * loader and a file downloader, all held in static fields. init must run once before any other
 * method, and a second call throws. ImageSchemeLoader chooses a request type from the url prefix,
 * so images from assets, files, drawable ids or the network all load through the same displayImage
 * call, with one cache policy applied to all of them.
 */
package com.velvora.baselib.error;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.cache.BitmapImageCache;
import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.request.ImageRequest;
import com.duowan.mobile.netroid.stack.HurlStack;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.velvora.baselib.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ImageManager {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static FileDownloader fileDownloader;
    private static Handler handler;

    public static void init(Context context) {
        if (requestQueue != null) {
            // A non-null queue marks a finished init, so a second call fails instead of starting
            // another queue.
            throw new IllegalStateException("initialized");
        }
        handler = new Handler();
        String userAgent = "com.velvora.toelfzj/" + PackageUtils.getVersionName(context);
        BasicNetwork network = new BasicNetwork(new HurlStack(userAgent, null), "UTF-8");
        // Instantiate the RequestQueue.
        requestQueue = new RequestQueue(network, 4, new DiskCache(new File(context.getCacheDir(), "com.velvora.toelfzj"), 50 * 1024 * 1024));

        // The in-memory bitmap cache is sized at 4 * 1024 * 1024 = 4,194,304 bytes.
        imageLoader = new ImageSchemeLoader(requestQueue,
                new BitmapImageCache(4 * 1024 * 1024),
                context.getResources(),
                context.getAssets());

        // The downloader runs at most one download at a time.
        fileDownloader = new FileDownloader(requestQueue, 1);
        // The queue is started last, after every component that uses it exists.
        requestQueue.start();
    }

    public static String buildDefaultKey(String url) {
        // The default key uses width 1, so "a.png" gives "a.png_1".
        return buildKey(url, 1);
    }

    public static String buildKey(String url, int width) {
        return url + "_" + width;
    }

    public static void addRequest(Request request) {
        // Throws a NullPointerException if init has not run, since the queue is still null.
        requestQueue.add(request);
    }

    public static void displayImage(String imageUrl, ImageView imageView) {
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, 0, 0);
        // Loads the image for the given URL, width and height
        imageLoader.get(imageUrl, imageListener, 0, 0);
    }

    /**
     * ImageLoader that maps url schemes to request types; the drawable and asset requests read its
     * Resources and AssetManager fields.
     */
    public static class ImageSchemeLoader extends ImageLoader {
        Resources resources;
        AssetManager assets;

        public ImageSchemeLoader(RequestQueue queue, ImageCache imageCache, Resources resources, AssetManager assets) {
            super(queue, imageCache);
            this.resources = resources;
            this.assets = assets;
        }

        @Override
        public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
            ImageRequest request = null;
            if (requestUrl.startsWith("assets://")) {
                String assetUri = requestUrl.substring("assets://".length());
                request = new AssetImageRequest(this, assetUri, maxWidth, maxHeight);
            } else if (requestUrl.startsWith("sdcard://")) {
                String sdcardUri = requestUrl.substring("sdcard://".length());
                request = new SdcardImageRequest(this, sdcardUri, maxWidth, maxHeight);
            } else if (requestUrl.startsWith("drawable://")) {
                String drawableUri = requestUrl.substring("drawable://".length());
                request = new DrawableImageRequest(this, drawableUri, maxWidth, maxHeight);
            } else if (requestUrl.startsWith("http://")) {
                request = new ImageRequest(requestUrl, maxWidth, maxHeight);
            } else {
                request = new ImageRequest(requestUrl, maxWidth, maxHeight);
            }

            // Every request, local or remote, gets the same cache expiry.
            applyCachePolicy(request);
            return request;
        }

        /**
         * 定制本地缓存策略
         */
        public void applyCachePolicy(ImageRequest request) {
            // Cached entries expire after 10 minutes.
            request.setCacheExpireTime(TimeUnit.MINUTES, 10);
        }

        public static byte[] readStream(InputStream inputStream) throws IOException {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[16384];
            int rc = 0;
            // Reads in 16384-byte chunks until read returns -1; the stream is left open for the
            // caller to close.
            while ((rc = inputStream.read(b, 0, b.length)) != -1) {
                arrayOutputStream.write(b, 0, rc);
            }
            arrayOutputStream.flush();
            return arrayOutputStream.toByteArray();
        }

        public static byte[] compressBitmap(Bitmap bitmap) {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            // PNG keeps the bitmap lossless, and the quality value 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, arrayOutputStream);
            return arrayOutputStream.toByteArray();
        }
    }

}
