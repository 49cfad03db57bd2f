/*
 * Link span for the notary text in each policy row: it is drawn in the theme colour, and a tap
 * starts ConfirmendInfoActivity from the adapter's context.
 */
package com.velvora.person;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvora.R;

class NotaryClickSpan extends ClickableSpan {
    private final PolicyAdapter adapter;

    NotaryClickSpan(PolicyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(adapter.context.getResources().getColor(R.color.main_theme_color));
    }

    @Override
    public void onClick(View widget) {
        adapter.context.startActivity(new Intent(adapter.context,
                ConfirmendInfoActivity.class));
    }
}
