/*
 * Opens the first-launch guide and checks that its pager has three pages, that the start button is
 * hidden on the first page and shown on the last, and that tapping it starts the home tabs and
 * finishes the guide.
 */
package com.velvora.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-launch guide: its pages, and the way on to the home tabs from the last one. */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {

    @Test
    public void onlyTheLastPageLeadsToTheHomeTabs() {
        PointActivity guide = Robolectric.buildActivity(PointActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.pageViews.get(0).findViewById(R.id.btn_point_start).getVisibility());

        // Index 2 is the last of the three pages; pageViews is indexed the same way, so page 2's
        // start button is looked up there.
        pager.setCurrentItem(2);
        View start = guide.pageViews.get(2).findViewById(R.id.btn_point_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        assertEquals(MainActivity3.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
