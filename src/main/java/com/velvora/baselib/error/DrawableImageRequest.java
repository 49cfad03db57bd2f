/*
 * Image request whose url is a numeric drawable resource id; it decodes that resource and
 * re-encodes it as PNG bytes for the image pipeline.
 */
package com.velvora.baselib.error;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;

class DrawableImageRequest extends ImageRequest {
    final ImageManager.ImageSchemeLoader loader;

    DrawableImageRequest(ImageManager.ImageSchemeLoader loader, String url,
                         int maxWidth, int maxHeight) {
        super(url, maxWidth, maxHeight);
        this.loader = loader;
    }

    @Override
    public NetworkResponse perform() {
        NetworkResponse networkResponse = null;
        try {
            // The url is taken as the id itself, so url "12" becomes resource id 12.
            int resId = Integer.parseInt(getUrl());
            Bitmap b = BitmapFactory.decodeResource(loader.resources, resId);
            byte[] bytes = ImageManager.ImageSchemeLoader.compressBitmap(b);
            networkResponse = new NetworkResponse(bytes, "UTF-8");
        } catch (Exception e) {
            byte[] bytes = new byte[1];
            networkResponse = new NetworkResponse(bytes, "UTF-8");
        }

        return networkResponse;
    }
}
