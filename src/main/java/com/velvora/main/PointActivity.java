package com.velvora.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first launch: a few pages to swipe through; the last one has the button
 * that opens the home tabs.
 */
public class PointActivity extends BaseFragmentActivity {

    /** The guide pages in order; PointPagerAdapter adds and removes them by index. */
    final List<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        String[] titles = getResources().getStringArray(R.array.point_titles);
        int[] colors = getResources().getIntArray(R.array.point_colors);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < titles.length; i++) {
            View page = inflater.inflate(R.layout.layout_point_page, null);
            page.setBackgroundColor(colors[i]);
            ((TextView) page.findViewById(R.id.tv_point_title)).setText(titles[i]);
            View start = page.findViewById(R.id.btn_point_start);
            if (i == titles.length - 1) {
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new PointToMainClickListener(this));
            }
            pageViews.add(page);
        }
        ((ViewPager) findViewById(R.id.vp_point)).setAdapter(new PointPagerAdapter(this));
    }

    @Override
    public void onClickEvent(View v) {
    }
}
