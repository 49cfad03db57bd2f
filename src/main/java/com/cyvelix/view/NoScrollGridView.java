package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that takes the height of all its cells, for a page of emojis inside a pager.
 */
public class NoScrollGridView extends com.velvora.module_tasksystem.view.NoScrollGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
