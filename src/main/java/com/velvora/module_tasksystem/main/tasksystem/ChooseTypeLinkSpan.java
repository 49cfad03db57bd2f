/*
 * Turns a run of text into a tappable link that passes its stored word to the fragment's
 * showWordTranslation, drawn underlined in RGB 255, 178, 0.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ChooseTypeLinkSpan extends ClickableSpan {

    final ChooseTypeFragment fragment;
    final String text;

    ChooseTypeLinkSpan(final ChooseTypeFragment ctf, final String text) {
        super();
        fragment = ctf;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        fragment.showWordTranslation(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link style first, and the colour and underline then
        // override it.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
