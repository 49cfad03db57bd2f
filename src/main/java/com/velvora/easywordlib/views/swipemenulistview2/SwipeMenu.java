package com.velvora.easywordlib.views.swipemenulistview2;

import android.content.Context;

/**
 * A row's swipe menu for {@link SwipeMenuListView}.
 */
public class SwipeMenu extends com.velvora.easywordlib.views.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context, int viewType) {
        super(context, viewType);
    }
}
