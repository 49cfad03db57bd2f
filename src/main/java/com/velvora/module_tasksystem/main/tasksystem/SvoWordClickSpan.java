/*
 * Clickable span for one word in SvoTypeFragment's text. A tap calls showWordTranslation with the
 * word. It keeps the default link drawing but recolours the word to RGB(255,178,0) and underlines
 * it.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class SvoWordClickSpan extends ClickableSpan {
    final SvoTypeFragment fragment;
    final String word;

    SvoWordClickSpan(SvoTypeFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        fragment.showWordTranslation(word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
