package com.velvora.view.swipemenulistview2;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The row of buttons of one swipe menu; a tap reports the button's index to the listener. */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    private final OnSwipeItemClickListener listener;
    private int position;

    SwipeMenuView(SwipeMenu menu, OnSwipeItemClickListener listener) {
        super(menu.getContext());
        this.menu = menu;
        this.listener = listener;
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            TextView button = new TextView(getContext());
            button.setId(index++);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(item.getTitleSize());
            }
            button.setBackground(item.getBackground());
            button.setOnClickListener(this);
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(this, menu, v.getId());
        }
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
