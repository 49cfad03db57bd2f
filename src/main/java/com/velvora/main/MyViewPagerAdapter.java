/*
 * Each page is a new ImageView made in instantiateItem, added to the pager's container and
 * returned as the page's key. So isViewFromObject compares by identity, and destroyItem removes
 * that same view. The ad list and the listener are package-visible fields kept for the per-page
 * click listener, which is built with the page's position.
 */
package com.velvora.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvora.adlib.model.AdInfo;
import com.velvora.baselib.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The home page ad banner: one image page per ad; a tap goes to the listener through
 * AdPagerClickListener.
 */
class MyViewPagerAdapter extends PagerAdapter {

    /**
     * Implemented by the host screen, which gets the ad, its index in the list and the view that
     * was tapped.
     */
    interface OnAdClickListener {
        void onAdClick(AdInfo adInfo, int position, View view);
    }

    final List<AdInfo> adInfos;
    final OnAdClickListener listener;
    private final Context context;

    MyViewPagerAdapter(Context context, List<AdInfo> adInfos, OnAdClickListener listener) {
        this.context = context;
        this.adInfos = adInfos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The constructor keeps the caller's list itself, not a copy, so the count is read from
        // that list on each call.
        return adInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(adInfos.get(position).image_url, image,
                ImageUtils.buildStubDisplayOptions(0));
        image.setOnClickListener(new AdPagerClickListener(this, position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
