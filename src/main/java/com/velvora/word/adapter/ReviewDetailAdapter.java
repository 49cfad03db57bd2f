/*
 * Pages through word groups in a ViewPager, creating one ReviewContentFragment per page from the
 * full list, the page index and the review flag. setTitles supplies both values before the pager
 * reads them, and each page title comes from its group's toString.
 */
package com.velvora.word.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvora.model.WordGroup;
import com.velvora.word.ReviewContentFragment;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailAdapter extends FragmentStatePagerAdapter {
    private List<WordGroup> contents;
    private int isReview;

    public ReviewDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(List<WordGroup> contents, int isReview) {
        this.contents = contents;
        this.isReview = isReview;
    }

    @Override
    public Fragment getItem(int pos) {
        // The cast requires contents to be an ArrayList; any other List type throws
        // ClassCastException.
        return ReviewContentFragment.newInstance(pos, (ArrayList<WordGroup>) contents, isReview);
    }

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contents != null ? contents.get(position).toString() : super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged,
        // so data from setTitles reaches pages that already exist.
        return POSITION_NONE;
    }
}
