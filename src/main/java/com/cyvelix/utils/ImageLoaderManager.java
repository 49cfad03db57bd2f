package com.cyvelix.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the chat's pictures (http://, file:// or drawable:// addresses) through the app's image
 * loader.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void displayImageWithUrl(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
