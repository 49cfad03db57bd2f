package com.velvora.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PointPagerAdapter extends PagerAdapter {
    final PointActivity activity;

    PointPagerAdapter(PointActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, which is why instantiateItem returns the view it
        // added.
        return arg0 == arg1;
    }

    /**
     * Removes the view at the same index it was added from, so pageViews must keep its order while
     * the pager shows it.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(activity.pageViews.get(arg1));
        return activity.pageViews.get(arg1);
    }
}
