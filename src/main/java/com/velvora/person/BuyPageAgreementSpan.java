/*
 * Makes the agreement text on the buy page a link in the theme colour that opens
 * ConfirmendInfoActivity.
 */
package com.velvora.person;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvora.R;

class BuyPageAgreementSpan extends ClickableSpan {
    private final BuyPageActivity activity;

    BuyPageAgreementSpan(BuyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Only the colour is replaced; the rest of the default link styling from super is kept.
        ds.setColor(activity.getResources().getColor(R.color.main_theme_color));
    }

    @Override
    public void onClick(View widget) {

        activity.startActivity(new Intent(activity.getApplicationContext(), ConfirmendInfoActivity.class));
    }
}
