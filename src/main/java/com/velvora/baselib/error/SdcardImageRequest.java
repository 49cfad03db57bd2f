/*
 * Image request that reads a local file whose path is the request url, bypassing the network.
 */
package com.velvora.baselib.error;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;

class SdcardImageRequest extends ImageRequest {
    final ImageManager.ImageSchemeLoader loader;

    SdcardImageRequest(ImageManager.ImageSchemeLoader loader, String url,
                       int maxWidth, int maxHeight) {
        super(url, maxWidth, maxHeight);
        this.loader = loader;
    }

    @Override
    public NetworkResponse perform() {
        NetworkResponse networkResponse = null;
        // try-with-resources closes the file stream on both success and failure.
        try (FileInputStream inputStream = new FileInputStream(getUrl())) {
            byte[] bytes = ImageManager.ImageSchemeLoader.readStream(inputStream);
            networkResponse = new NetworkResponse(bytes, "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable file yields a one-byte body instead of an exception, so the
            // request still completes.
            byte[] bytes = new byte[1];
            networkResponse = new NetworkResponse(bytes, "UTF-8");
        }

        return networkResponse;
    }
}
