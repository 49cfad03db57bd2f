/*
 * Feeds PointActivity's pageViews list to a ViewPager, using each View itself as the page key.
 */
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
        // The count is read from the list on every call, so the page count follows whatever
        // pageViews holds.
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page View itself, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }
}
