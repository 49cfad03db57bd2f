// Stand-in for Netroid's NetworkImageView (com.duowan.mobile.netroid): an ImageView that shows
// the image of a URL through an ImageLoader; only the latest URL set is shown.
package com.duowan.mobile.netroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {

    private String url;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url, ImageLoader imageLoader) {
        this.url = url;
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap, boolean isImmediate) {
                if (bitmap != null && url.equals(NetworkImageView.this.url)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(NetroidError error) {
            }
        }, 0, 0);
    }
}
