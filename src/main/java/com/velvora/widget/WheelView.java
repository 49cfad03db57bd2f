/*
 * Pads the items with offset empty strings at each end, so the first and last real items can reach
 * the middle row. Each entry gets one TextView, itemHeight tall, in a vertical LinearLayout, and
 * the view's height is set to offset*2+1 rows. The selection is an index into the padded list.
 * select() clamps it to the real items, scrolls the selected row to the middle, colours it black
 * and reports its index in the caller's list. Flinging is turned off, so only the snap on release
 * moves the selection.
 */
package com.velvora.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows offset * 2 + 1 rows, the middle one being the selection. When a drag
 * ends it snaps to the nearest item and reports it to the listener.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        // 40dp per row, in pixels; this value is fixed after construction.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    /** Empty rows shown above the first and below the last item. */
    public void setOffset(int offset) {
        // Takes effect only at the next setItems, which builds the padding and the view height
        // from it.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item);
            tv.setTextSize(18);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Sets the view's height to exactly the visible rows; offset 1 gives 3 rows, so 120dp.
        setLayoutParams(getLayoutParams() == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * (offset * 2 + 1))
                : resize(getLayoutParams()));
        select(offset);
    }

    private android.view.ViewGroup.LayoutParams resize(android.view.ViewGroup.LayoutParams lp) {
        lp.height = itemHeight * (offset * 2 + 1);
        return lp;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    public void fling(int velocityY) {
        // The wheel snaps to an item when the drag ends, so no free fling is started.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The scroll in whole rows, rounded, plus offset is the padded index now at the middle
            // row. With 100px rows, a scrollY of 260 rounds to 3, which gives padded index 4 with
            // offset 1, and real item 3.
            select(Math.round((float) getScrollY() / itemHeight) + offset);
        }
        return handled;
    }

    private void select(int index) {
        // With only padding and no real items, nothing is selected or reported.
        if (items.size() <= offset * 2) {
            return;
        }
        // Clamped to the real items. Scrolling by (index − offset) rows puts the row at padded
        // index index − offset at the top, so the selected row lands offset rows down, in the
        // middle.
        selectedIndex = Math.max(offset, Math.min(index, items.size() - offset - 1));
        scrollTo(0, (selectedIndex - offset) * itemHeight);
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
        }
        if (onWheelViewListener != null) {
            // The index passed on is the position in the list given to setItems. select also runs
            // from setItems, so an already-set listener hears the first item.
            onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex));
        }
    }
}
