/*
 * Same as the base SwipeMenuItem, under SwipeMenuListView's package; adds nothing.
 */
package com.velvora.easywordlib.views.swipemenulistview2;

import android.content.Context;

public class SwipeMenuItem extends com.velvora.easywordlib.views.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
