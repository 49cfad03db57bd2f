/*
 * Forwards every touch on the watched view to the core-word pager and returns the pager's result,
 * so swipes on that view move the pages.
 */
package com.velvora.easywordlib;

import android.view.MotionEvent;
import android.view.View;

class WordCoreTouchListener implements View.OnTouchListener
{
    WordCoreTouchListener(final WordCoreFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        return fragment.viewPager.dispatchTouchEvent(event);
    }

    final WordCoreFragment fragment;
}
