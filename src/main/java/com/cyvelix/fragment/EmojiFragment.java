/*
 * Builds a five-page emoji picker. The emoji array is cut into pages of 20, and the last page
 * takes everything from index 80 on. Each page is a grid that ends with a shared delete cell, and
 * the pages sit in a ViewPager with five indicator dots. attachViews inflates the grids and fills
 * gridViews. initData, which BaseFragment calls next, creates the pager adapter that binds itself
 * to the pager. Grid clicks go through EmojiItemClickListener to the host activity's callback, and
 * the delete cell is sent to backspace.
 */
package com.cyvelix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.emoji.BaseEmojiAdapter;
import com.zaldarix.emojicon.emoji.Emojicon;
import com.zaldarix.emojicon.emoji.People;
import com.cyvelix.api.EmojiFragmentClickCallBack;
import com.cyvelix.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情 Fragment
 */
public class EmojiFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance; EMOJICONS_KEY is read back in attachViews.
     */
    private static final String EMOJICONS_KEY = "emojicons";
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private NoScrollGridView gridView1;
    private NoScrollGridView gridView2;
    private NoScrollGridView gridView3;
    private NoScrollGridView gridView4;
    private NoScrollGridView gridView5;
    private ImageView pointImage1;
    private ImageView pointImage2;
    private ImageView pointImage3;
    private ImageView pointImage4;
    private ImageView pointImage5;
    private ViewPager viewPager;
    /**
     * Root views of the five grid pages, in page order. attachViews clears the list first so a
     * re-created view does not append a second set. MyPagerAdapter holds this same list.
     */
    private List<View> gridViews = new ArrayList<>();
    private Emojicon[] mData;
    private EmojiFragmentClickCallBack clickCallBack;

    /**
     * Puts the People.DATA array and the flag into the arguments bundle, which the fragment keeps
     * when the system re-creates it.
     */
    public static EmojiFragment newInstance(boolean useSystemDefault) {
        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(EMOJICONS_KEY, People.DATA);
        args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        emojiFragment.setArguments(args);
        return emojiFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only a ZaldaRixActivity host gets the callback. If it does not implement
            // EmojiFragmentClickCallBack, the cast throws, and the caught exception leaves
            // clickCallBack null.
            if (activity instanceof ZaldaRixActivity) {
                clickCallBack = (EmojiFragmentClickCallBack) activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachViews(View layoutView) {
        try {
            gridViews.clear();
            viewPager = getWidgetByID("kf5_viewPager");
            // Each page inflates its own copy of the grid layout and finds its grid inside that
            // copy. Without the parent argument, getWidgetByID would search the fragment root
            // instead.
            View gridLayout1 = inflateLayout("kf5_emoji_grid");
            gridView1 = getWidgetByID(gridLayout1, "kf5_gridview");
            View gridLayout2 = inflateLayout("kf5_emoji_grid");
            gridView2 = getWidgetByID(gridLayout2, "kf5_gridview");
            View gridLayout3 = inflateLayout("kf5_emoji_grid");
            gridView3 = getWidgetByID(gridLayout3, "kf5_gridview");
            View gridLayout4 = inflateLayout("kf5_emoji_grid");
            gridView4 = getWidgetByID(gridLayout4, "kf5_gridview");
            View gridLayout5 = inflateLayout("kf5_emoji_grid");
            gridView5 = getWidgetByID(gridLayout5, "kf5_gridview");
            pointImage1 = getWidgetByID("kf5_pointImage1");
            pointImage2 = getWidgetByID("kf5_pointImage2");
            pointImage3 = getWidgetByID("kf5_pointImage3");
            pointImage4 = getWidgetByID("kf5_pointImage4");
            pointImage5 = getWidgetByID("kf5_pointImage5");
            Bundle args = getArguments();
            // Without arguments, People.DATA is used directly. Otherwise the Parcelable array is
            // copied element by element, because an unparcelled Parcelable[] cannot be cast to
            // Emojicon[] as a whole.
            if (args == null) {
                mData = People.DATA;
            } else {
                Parcelable[] parcels = args.getParcelableArray(EMOJICONS_KEY);
                mData = new Emojicon[parcels.length];
                for (int i = 0; i < parcels.length; i++) {
                    mData[i] = (Emojicon) parcels[i];
                }
            }
            // Arrays.asList wraps mData. Each subList range is copied into a new ArrayList, so
            // appending the delete cell does not write into the array.
            List<Emojicon> mDataList = Arrays.asList(mData);
            // One delete entry is shared by every page as its last cell. The click listener tells
            // it apart by comparing getEmoji() with "delete".
            Emojicon emojicon = new Emojicon(getResDrawableID("kf5_emoji_delete"), '0', "delete");

            List<Emojicon> l1 = new ArrayList<>();
            // Page 1 gets entries 0 to 19 plus delete, 21 cells. Pages 1 to 4 need at least 80
            // entries. With fewer, subList throws IndexOutOfBoundsException, the catch below takes
            // it, and gridViews stays empty.
            l1.addAll(mDataList.subList(0, 20));
            l1.add(emojicon);
            BaseEmojiAdapter adapter1 = new BaseEmojiAdapter(getActivity(), l1);
            gridView1.setAdapter(adapter1);
            gridView1.setOnItemClickListener(new EmojiItemClickListener());

            /* 20-40*/
            List<Emojicon> l2 = new ArrayList<>();
            l2.addAll(mDataList.subList(20, 40));
            l2.add(emojicon);
            BaseEmojiAdapter adapter2 = new BaseEmojiAdapter(getActivity(), l2);
            gridView2.setAdapter(adapter2);
            gridView2.setOnItemClickListener(new EmojiItemClickListener());
            /* 40-60*/
            List<Emojicon> l3 = new ArrayList<>();
            l3.addAll(mDataList.subList(40, 60));
            l3.add(emojicon);
            BaseEmojiAdapter adapter3 = new BaseEmojiAdapter(getActivity(), l3);
            gridView3.setAdapter(adapter3);
            gridView3.setOnItemClickListener(new EmojiItemClickListener());
            /* 60-80*/
            List<Emojicon> l4 = new ArrayList<>();
            l4.addAll(mDataList.subList(60, 80));
            l4.add(emojicon);
            BaseEmojiAdapter adapter4 = new BaseEmojiAdapter(getActivity(), l4);
            gridView4.setAdapter(adapter4);
            gridView4.setOnItemClickListener(new EmojiItemClickListener());
            /* 80-end*/
            List<Emojicon> l5 = new ArrayList<>();
            // Page 5 takes the rest; with 95 entries it shows 15 emoji plus delete.
            l5.addAll(mDataList.subList(80, mDataList.size()));
            l5.add(emojicon);
            BaseEmojiAdapter adapter5 = new BaseEmojiAdapter(getActivity(), l5);
            gridView5.setAdapter(adapter5);
            gridView5.setOnItemClickListener(new EmojiItemClickListener());
            // The inflated page roots, not the grids, are what the pager shows. This step is
            // reached only if every earlier step succeeded.
            gridViews.add(gridLayout1);
            gridViews.add(gridLayout2);
            gridViews.add(gridLayout3);
            gridViews.add(gridLayout4);
            gridViews.add(gridLayout5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The object is created only for its side effects: its constructor installs it as the
        // adapter and page listener of viewPager. If attachViews failed and viewPager is null, the
        // constructor's catch takes the error.
        new MyPagerAdapter(gridViews, viewPager);
    }

    @Override
    protected String getLayoutName() {
        return "kf5_fragment_emoji_layout";
    }

    /**
     * Pager adapter over the prepared page views. It is also the page-change listener that moves
     * the selected dot.
     */
    class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<View> gridViews;

        public MyPagerAdapter(List<View> gridViews, ViewPager vp) {
            try {
                this.gridViews = gridViews;
                vp.setAdapter(this);
                vp.setCurrentItem(0);
                vp.setOnPageChangeListener(this);
                // All dots are reset first, then dot one is marked, because page 0 is shown at
                // start.
                setTipPoint();
                pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a view to its key.
            return view == object;
        }

        @Override
        public int getCount() {
            return gridViews != null ? gridViews.size() : 0;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            try {
                ((ViewPager) view).removeView(gridViews.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // Adds the prepared view for this position to the pager; null comes back only if that
            // fails.
            try {
                ((ViewPager) view).addView(gridViews.get(position));
                return gridViews.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Every dot is reset, then the dot for the selected page is marked. Positions 0 to
                // 4 each map to one dot.
                setTipPoint();
                switch (position) {
                    case 0:
                        pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                        break;
                    case 1:
                        pointImage2.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                        break;
                    case 2:
                        pointImage3.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                        break;
                    case 3:
                        pointImage4.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                        break;
                    case 4:
                        pointImage5.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the dots of pages 0 to 4 as not selected.
     */
    private void setTipPoint() {
        try {
            pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
            pointImage2.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
            pointImage3.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
            pointImage4.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
            pointImage5.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class EmojiItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
                if (clickCallBack != null) {
                    if (TextUtils.equals("delete", emoji.getEmoji())) {
                        clickCallBack.onEmojiconBackspaceClicked(view);
                    } else {
                        clickCallBack.onEmojiconClicked(emoji);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
