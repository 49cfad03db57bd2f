/*
 * Supplies one ReviewContentFragment per word group to a ViewPager, and every page gets the whole
 * list plus its own position and the review type. setData only swaps the references, so callers
 * follow it with notifyDataSetChanged. getItemPosition makes that call rebuild every page.
 */
package com.velvora.easywordlib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvora.easywordlib.model.WordGroup;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailAdapter extends FragmentStatePagerAdapter{

    private List<WordGroup> groups;
    private int reviewType;

    public ReviewDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<WordGroup> groups,int reviewType){
        this.groups = groups;
        this.reviewType=reviewType;
    }

    @Override
    public Fragment getItem(int position) {
        // The cast throws ClassCastException unless the list given to setData is an ArrayList.
        return ReviewContentFragment.newInstance(position,(ArrayList<WordGroup>)groups,reviewType);
    }

    @Override
    public int getCount() {
        // Before setData is called, or after it is called with null, the pager has no pages.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups != null ? groups.get(position).toString() : super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so changed
        // group statuses show up on pages that already exist.
        return POSITION_NONE;
    }
}
