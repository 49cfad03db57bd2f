/*
 * Passes each touch on its view to EasyPageService.activity and returns the activity's consumed
 * result.
 */
package com.velvora.adlib.service;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchForwarder implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return EasyPageService.activity.dispatchTouchEvent(event);
    }
}
