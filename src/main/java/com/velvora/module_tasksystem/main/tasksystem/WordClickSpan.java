/*
 * Span that OriginalContentAdapter.buildClickableText places over each dictionary word. A tap
 * calls the adapter's showWordMeaning with that word, and the word is drawn underlined in
 * RGB(255,178,0).
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickSpan extends ClickableSpan {
    final OriginalContentAdapter adapter;
    final String word;

    WordClickSpan(OriginalContentAdapter adapter, String word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        adapter.showWordMeaning(word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
