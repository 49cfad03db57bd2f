package com.velvora.easywordlib.views.swipemenulistview2.expandablelistview;

import android.content.Context;

/**
 * A group or child row's swipe menu for {@link SwipeMenuExpandableListView}.
 */
public class SwipeMenu extends com.velvora.easywordlib.views.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context, int viewType) {
        super(context, viewType);
    }
}
