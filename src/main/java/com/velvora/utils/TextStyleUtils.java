package com.velvora.utils;

import android.text.SpannableString;

/**
 * Marks the studied word in an example sentence, bold and black.
 */
public class TextStyleUtils {

    public static SpannableString highlightWord(String word, String sentence) {
        return TextUtil.transferBoldWord(word, sentence);
    }
}
