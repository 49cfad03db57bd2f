/*
 * Marks one word as a link drawn underlined in rgb(255, 178, 0); a tap passes the stored word to
 * the fragment's showWordMeaning.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickableSpan extends ClickableSpan {
    final ChooseTypeFragment fragment;

    WordClickableSpan(ChooseTypeFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }

    final String word;

    @Override
    public void onClick(View widget) {
        fragment.showWordMeaning(word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, which the colour and underline set after
        // it override.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
