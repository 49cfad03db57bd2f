/*
 * Builds a horizontal row from the given content view followed by one button per menu item, with
 * the buttons hidden until open is called. A tap on a button closes the row and reports the row,
 * its menu and the button index. The static track method keeps one gesture's state in static
 * fields shared by every list. It therefore must see each gesture from its ACTION_DOWN onward, and
 * it assumes only one list is touched at a time.
 */
package com.velvora.easywordlib.views.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row with its swipe menu: the row's own view, then the menu buttons, hidden until the row
 * is swiped left and hidden again by a swipe right or a button tap. The lists of this library
 * wrap their rows in it and pass their touches to {@link #track}.
 */
public class SwipeMenuView extends LinearLayout {

    /** Told which button of which row was tapped. */
    public interface OnItemClick {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private static final int SWIPE_DP = 30;

    private final View contentView;
    private final SwipeMenu menu;
    private final LinearLayout menuLayout;
    private int position;
    /**
     * Stays -1 for plain list rows and group rows; BaseSwipeMenuExpandableListAdapter sets a
     * child's index here.
     */
    private int childPosition = -1;

    public SwipeMenuView(View contentView, SwipeMenu menu, final OnItemClick listener) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 lets the content take the space that is left, so it narrows when
        // the menu becomes visible beside it.
        addView(contentView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        menuLayout = new LinearLayout(getContext());
        menuLayout.setVisibility(GONE);
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            View button = createButton(menu.getMenuItems().get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so the row is already shut when the listener runs.
                    close();
                    listener.onItemClick(SwipeMenuView.this, SwipeMenuView.this.menu, index);
                }
            });
            menuLayout.addView(button);
        }
    }

    private View createButton(SwipeMenuItem item) {
        LinearLayout button = new LinearLayout(getContext());
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(item.getBackground());
        button.setLayoutParams(new LayoutParams(item.getWidth(),
                item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        if (item.getIcon() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.getIcon());
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextSize(item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            button.addView(title);
        }
        return button;
    }

    public View getContentView() {
        return contentView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public boolean isOpen() {
        return menuLayout.getVisibility() == VISIBLE;
    }

    public void open() {
        // A menu with no items never opens, so isOpen stays false for it.
        if (menuLayout.getChildCount() > 0) {
            menuLayout.setVisibility(VISIBLE);
        }
    }

    public void close() {
        menuLayout.setVisibility(GONE);
    }

    /**
     * Gesture state for track, shared by every row of every list.
     */
    private static float downX;
    private static float downY;
    private static SwipeMenuView touched;
    private static boolean swiping;

    /**
     * Follows a touch on a list: a horizontal move of 30dp over a wrapped row opens its menu
     * (leftwards) or closes it (rightwards). Returns true once the move was taken as a swipe.
     */
    public static boolean track(AbsListView list, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = list.pointToPosition((int) ev.getX(), (int) ev.getY());
                // pointToPosition gives an adapter position, so subtracting the first visible
                // position finds the child view. A row that is not a SwipeMenuView leaves touched
                // null.
                View child = position < 0 ? null : list.getChildAt(position - list.getFirstVisiblePosition());
                touched = child instanceof SwipeMenuView ? (SwipeMenuView) child : null;
                swiping = false;
                // The down event is left to the list, so taps and scrolls start as usual.
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // 30dp in pixels: at a density of 2 the finger must travel 60px.
                float slop = SWIPE_DP * list.getResources().getDisplayMetrics().density;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                SwipeMenuView row = touched;
                if (up) {
                    // Cleared before the checks, so a lift always ends the gesture whether or not
                    // it swiped.
                    touched = null;
                }
                // Needs a long enough, mostly horizontal move. At density 2, dx = -70 with dy = 20
                // opens the row, while dx = -70 with dy = 80 leaves the event to the list.
                if (row == null || Math.abs(dx) < slop || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
                    return false;
                }
                if (dx < 0) {
                    row.open();
                } else {
                    row.close();
                }
                if (!swiping) {
                    swiping = true;
                    // Only the first swiping event sends the list a CANCEL, so the list drops its
                    // own press, click and scroll handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    list.onTouchEvent(cancel);
                    cancel.recycle();
                    // In these lists' onTouchEvent, the CANCEL just sent runs back through track
                    // and clears touched, so the row is put back for the rest of the gesture.
                    touched = up ? null : row;
                }
                // Returning true makes the calling lists skip their own handling of this event.
                return true;
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                return false;
            default:
                return false;
        }
    }
}
