// Stand-in for Netroid's ImageLoader (com.duowan.mobile.netroid): loads an image through the
// queue with the ImageRequest that buildRequest makes (a subclass may read assets or files), and
// keeps the bitmaps in an ImageCache.
package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    public interface ImageListener {
        /** bitmap null: still loading (isImmediate). */
        void onResponse(Bitmap bitmap, boolean isImmediate);

        void onError(NetroidError error);
    }

    private final RequestQueue queue;
    private final ImageCache imageCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.queue = queue;
        this.imageCache = imageCache;
    }

    /** Shows defaultImageResId while loading and errorImageResId on failure (0: leave the view as it is). */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap, boolean isImmediate) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onError(NetroidError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /** Call on the main thread; the listener hears on it too. */
    public void get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
        final String key = maxWidth + "x" + maxHeight + "#" + requestUrl;
        Bitmap cached = imageCache.getBitmap(key);
        if (cached != null) {
            listener.onResponse(cached, true);
            return;
        }
        listener.onResponse(null, true);
        ImageRequest request = buildRequest(requestUrl, maxWidth, maxHeight);
        request.setListener(new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                imageCache.putBitmap(key, bitmap);
                listener.onResponse(bitmap, false);
            }

            @Override
            public void onError(NetroidError error) {
                listener.onError(error);
            }
        });
        queue.add(request);
    }

    public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
        return new ImageRequest(requestUrl, maxWidth, maxHeight);
    }
}
