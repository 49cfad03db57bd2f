/*
 * Clickable text span for the confirmed screen: tapping it opens ConfirmendInfoActivity, and its
 * text is drawn in the app's main theme colour.
 */
package com.velvora.person;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvora.R;

class ConfirmedInfoSpan extends ClickableSpan {
    final MyConfirmedActivity confirmedActivity;

    ConfirmedInfoSpan(MyConfirmedActivity myConfirmedActivity) {
        super();
        this.confirmedActivity = myConfirmedActivity;
    }

    @Override
    public void onClick(View view) {
        // The intent is built with the application context, but startActivity is called on the
        // activity itself, so no new-task flag is needed.
        this.confirmedActivity.startActivity(new Intent(this.confirmedActivity
                .getApplicationContext(), ConfirmendInfoActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Calling super first keeps the default link styling, such as the underline, and only the
        // colour is then overridden.
        textPaint.setColor(this.confirmedActivity.getResources().getColor(
                R.color.main_theme_color));
    }
}
