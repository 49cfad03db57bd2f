package com.velvora.module_tasksystem.main.quizexplain;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable word in the translation text. A click shows its meaning through the fragment. It is
 * drawn underlined in the same orange as the other word spans.
 */
class TranslationWordSpan extends ClickableSpan {
    final String word;
    final TranslationTypeFragment fragment;

    TranslationWordSpan(TranslationTypeFragment fragment, String word) {
        super();
        this.fragment = fragment;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        this.fragment.showWordMeaning(this.word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255,178,0));
        ds.setUnderlineText(true);
    }
}
