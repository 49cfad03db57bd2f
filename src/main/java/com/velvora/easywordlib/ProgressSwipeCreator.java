/*
 * Supplies the swipe menus for the learned-word expandable list. A group row of view type 0 gets
 * one remove item, titled 移除, with an icon, a 100 dp width and 14-size text. Child rows get no
 * items.
 */
package com.velvora.easywordlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableCreator;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenuItem;

class ProgressSwipeCreator implements SwipeMenuExpandableCreator {
    final WordPracticeProgressFragment fragment;

    ProgressSwipeCreator(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void createGroup(SwipeMenu menu) {
        // Only view type 0 gets an item; any other type leaves the menu empty.
        switch (menu.getViewType()) {
            case 0:
                // create "remove" item
                SwipeMenuItem removeItem = new SwipeMenuItem(
                        fragment.context);
                // set background
                removeItem.setBackground(new ColorDrawable(Color.rgb(0x00,
                        0x00, 0x00)));
                // set width
                removeItem.setWidth(DisplayUtils.dpToPx(fragment.getActivity(), 100));
                // set icon
                removeItem.setIcon(R.drawable.new_word_delte_icon);
                // set title
                removeItem.setTitle("移除");
                // set item title color
                removeItem.setTitleColor(fragment.getResources().getColor(R.color.color_FD8982));//fd8982
                // set item title font size
                removeItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(removeItem);
                // As the only item added, remove sits at index 0 of the group menu.
                break;
            default:
                break;
        }
    }

    /**
     * Children get no menu items.
     */
    @Override
    public void createChild(SwipeMenu menu) {
    }
}
