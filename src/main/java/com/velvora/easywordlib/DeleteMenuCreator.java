/*
 * Builds the swipe menu for new-word list rows. For view type 1 it adds a single delete item with
 * a black background, an icon, a 14-size title coloured from a resource, and a size of 150 by 44
 * dp converted to pixels.
 */
package com.velvora.easywordlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
	final MyNewWordsFragment fragment;

	DeleteMenuCreator(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		// Only view type 1 gets a menu; NewWordListAdapter reports word rows as type 1 and letter
		// headers as type 0, so headers cannot be swiped to delete.
		switch (menu.getViewType()) {
		case 1:
			  SwipeMenuItem item1 = new SwipeMenuItem(fragment.getActivity());
			  item1.setBackground(new ColorDrawable(Color.rgb(0, 0, 0)));
			  item1.setWidth(DisplayUtils.dpToPx(fragment.getActivity(), 150.0F));
			  item1.setHeight(DisplayUtils.dpToPx(fragment.getActivity(), 44.0F));
			  item1.setIcon(R.drawable.new_word_delte_icon);
			  item1.setTitleSize(14);
			  item1.setTitle("移除该生词");
			  item1.setTitleColor(fragment.getResources().getColor(R.color.color_FD8982));
			  menu.addMenuItem(item1);
			  break;
		}
	}
}
