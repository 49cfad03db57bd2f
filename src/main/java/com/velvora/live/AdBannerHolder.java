/*
 * Gives the banner one page per ad. The library calls createView to make the page, then UpdateUI
 * with that page's ad, so UpdateUI fills the view kept between the two calls.
 */
package com.velvora.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.util.ImageUtils;
import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One page of the course list's ad banner: the ad's image, which opens the ad when tapped. */
class AdBannerHolder implements Holder<AdInfo> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdInfo data) {
        // The image load and the click listener are both redone on every update, so a reused page
        // shows and opens the ad it is given now.
        ImageLoader.getInstance().displayImage(data.image_url, imageView, ImageUtils.buildStubDisplayOptions(0));
        imageView.setOnClickListener(new EasyPageService.AdClickListener(data, false));
    }
}
