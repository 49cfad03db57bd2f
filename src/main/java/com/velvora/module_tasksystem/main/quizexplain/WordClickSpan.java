/*
 * Clickable span over a known dictionary word in OriginalContentAdapter's text, drawn amber and
 * underlined. A tap asks the adapter to look up and show that word's translation.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickSpan extends ClickableSpan {
    final String word;
    final OriginalContentAdapter owner;

    WordClickSpan(OriginalContentAdapter adapter, String word) {
        this.owner = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View widget) {
        this.owner.showWordTranslation(this.word);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255,178,0));
        ds.setUnderlineText(true);
    }
}
