/*
 * Clickable span that remembers the text it covers and, when tapped, asks the fragment to show a
 * translation of that text.
 */
package com.velvora.framework;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickSpan extends ClickableSpan {

    final CourseExerciseFragment fragment;
    final String text;

    LinkClickSpan(CourseExerciseFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        fragment.showWordTranslation(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, so the orange color (255, 178, 0)
        // and the underline set after it take effect.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(255, 178, 0));
        ds.setUnderlineText(true);
    }
}
