/*
 * stripUnderlines builds one SpannableString in two passes, links first and emoji second, and only
 * then sets it on the view, so both kinds of span show together.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cyvelix.config.ChatAdapterUIConfig;
import com.zaldarix.adapter.listener.RichLinkMovementMethod;
import com.zaldarix.adapter.listener.URLSpanNoUnderline;
import com.zaldarix.emojicon.emoji.People;

/**
 * Sets a chat line's text: links (web, mail, phone) become URLSpanNoUnderline spans opened by
 * RichLinkMovementMethod, and each emoji of the picker is drawn with its image, emojiSize dp high.
 */
public class CustomTextView {

    public static void stripUnderlines(Context context, TextView textView, String text, ChatAdapterUIConfig config, int emojiSize) {
        // A null text is shown as empty.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The old span is removed first so each link keeps a single span over the same range.
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(context, span.getURL(), spannable.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // emojiSize is in dp; e.g. 20 on a density of 2.0 gives 40 px, with any fraction dropped.
        int size = (int) (emojiSize * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < spannable.length(); ) {
            int codePoint = Character.codePointAt(spannable, i);
            // Stepping by charCount keeps a surrogate pair whole, so an emoji outside the basic
            // plane is looked up as one code point.
            int length = Character.charCount(codePoint);
            // Only two-char code points are looked up; any other gets 0 and stays plain text.
            int icon = length > 1 ? ResourceIDFinder.getResDrawableID(People.imageName(codePoint)) : 0;
            if (icon != 0) {
                Drawable drawable = context.getResources().getDrawable(icon);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        textView.setText(spannable);
        textView.setMovementMethod(new RichLinkMovementMethod(config));
    }
}
