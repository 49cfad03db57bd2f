/*
 * Builds the swipe menu for a word-group list row with one item titled 不认识. The item is laid out
 * like the 认识 item in KnownMenuCreator but has its own background colour.
 */
package com.velvora.easywordlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuCreator;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuItem;

class UnknownMenuCreator implements SwipeMenuCreator {
    final WordGroupBuildFragment fragment;

    UnknownMenuCreator(WordGroupBuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        addUnknownItem(menu);
    }

    private void addUnknownItem(SwipeMenu menu) {
        // No item is added while detached, because the activity supplies the context for the item
        // and for the dp conversion.
        if (fragment.getActivity() == null) {
            return;
        }
        SwipeMenuItem unknownItem = new SwipeMenuItem(fragment.getActivity());
        unknownItem.setBackground(new ColorDrawable(Color.rgb(0xFE,
                0x7F, 0x72)));
        // 90 dp converted to pixels, the same width as the 认识 item.
        unknownItem.setWidth(DisplayUtils.dpToPx(fragment.getActivity(),
                90.0F));// 设置item的宽度
        unknownItem.setTitle("不认识");
        unknownItem.setTitleSize(18);
        unknownItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(unknownItem);
    }
}
