/*
 * Builds the swipe menu for a row of a word-group list, adding one item titled 认识 with a solid
 * background and white 18-size text.
 */
package com.velvora.easywordlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuCreator;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuItem;

class KnownMenuCreator implements SwipeMenuCreator {
    final WordGroupBuildFragment fragment;

    KnownMenuCreator(WordGroupBuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        addKnownItem(menu);

    }

    private void addKnownItem(SwipeMenu menu) {
        // Without an attached activity no item is added and the menu stays empty, because the
        // activity is the context for both the item and the dp conversion.
        if (fragment.getActivity() == null) {
            return;
        }
        SwipeMenuItem knownItem = new SwipeMenuItem(fragment.getActivity());
        knownItem.setBackground(new ColorDrawable(Color.rgb(0x74, 0xBE,
                0x4B)));
        // 90 dp is converted to pixels for the screen's density, so the button keeps the same
        // physical width on every device.
        knownItem.setWidth(DisplayUtils.dpToPx(fragment.getActivity(),
                90.0F));
        knownItem.setTitle("认识");
        knownItem.setTitleSize(18);
        knownItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(knownItem);
    }
}
