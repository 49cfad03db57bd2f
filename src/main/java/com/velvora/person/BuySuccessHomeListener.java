/*
 * On tap, posts a CountHolder(3) event on the default EventBus and then finishes
 * BuySuccesedActivity, so the event goes out before the screen closes.
 */
package com.velvora.person;

import android.view.View;

import com.velvora.framework.event.CountHolder;

import de.greenrobot.event.EventBus;

class BuySuccessHomeListener implements View.OnClickListener {
    private final BuySuccesedActivity activity;

    BuySuccessHomeListener(BuySuccesedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        EventBus.getDefault().post(new CountHolder(3));
        activity.finish();
    }
}
