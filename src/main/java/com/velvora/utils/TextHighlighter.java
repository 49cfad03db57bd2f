package com.velvora.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * Marks the studied word in an example sentence, bold in the theme colour.
 */
public class TextHighlighter {

    public static SpannableString highlight(Context context, String word, String sentence) {
        return TextUtil.transferBoldMainColorWord(context, word, sentence);
    }
}
