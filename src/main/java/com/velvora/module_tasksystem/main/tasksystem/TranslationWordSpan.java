/*
 * Clickable span for one word in TranslationTypeCNtoENFragment's text. A tap calls the fragment's
 * showWordMeaning with the word. The word is drawn with the default link style, recoloured to
 * RGB(255,178,0) and underlined.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TranslationWordSpan extends ClickableSpan {
    final TranslationTypeCNtoENFragment fragment;
    final String word;

    TranslationWordSpan(TranslationTypeCNtoENFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        fragment.showWordMeaning(word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
