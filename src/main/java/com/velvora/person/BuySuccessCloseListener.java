/*
 * Closes BuySuccesedActivity when tapped and does nothing else.
 */
package com.velvora.person;

import android.view.View;

class BuySuccessCloseListener implements View.OnClickListener {
    private final BuySuccesedActivity activity;

    BuySuccessCloseListener(BuySuccesedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
