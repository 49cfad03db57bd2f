/*
 * Shows one picture from the image_urls list at position image_index (default 0) and titles the
 * screen with its one-based position, so index 1 of five reads 2/5.
 */
package com.valvavia.cyvelix;

import android.widget.ImageView;

import com.cyvelix.utils.ImageLoaderManager;

import java.util.ArrayList;

/**
 * Shows a chat picture: extras image_urls (the addresses) and image_index (the one to show).
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected String getViewName() {
        return "kf5_activity_image";
    }

    @Override
    protected void initView() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        // A missing list, or an index at or past its size, leaves the screen with no title and no
        // picture.
        if (urls != null && index < urls.size()) {
            setTvTitleText((index + 1) + "/" + urls.size());
            ImageLoaderManager.getInstance().displayImageWithUrl(urls.get(index), (ImageView) getWidgetByName("kf5_image_view"));
        }
    }
}
