package com.cyvelix.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
        if (!ImageLoader.getInstance().isInited()) {
            // the help desk used by an app that set up no image loader of its own
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
