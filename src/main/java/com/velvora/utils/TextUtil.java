/*
 * Builds styled SpannableStrings for titles and example sentences. transferTitle colors all but
 * the last two characters orange. The transferBold methods render an HTML string, find the first
 * case-insensitive match of a word and make it bold in black or in the main_color resource. The
 * String overloads treat null HTML as "" and pass the rendered Spanned to the Spanned overloads.
 */
package com.velvora.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.velvora.R;

public class TextUtil {
    public static SpannableString transferTitle(String titleStr) {
        SpannableString sp = new SpannableString(titleStr);
        if (titleStr.length() >= 2) {
            // "Hello" gives eNum 3, so "Hel" is colored and "lo" keeps the default color.
            int eNum = titleStr.length() - 2;
            sp.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xb2, 0)), 0, eNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Same coloring as the String overload, applied to the string resource title.
     */
    public static SpannableString transferTitle(Context context, int title) {
        String string = context.getResources().getString(title);
        SpannableString sp = new SpannableString(string);
        if (string.length() >= 2) {
            int eNum = string.length() - 2;
            sp.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xb2, 0)), 0, eNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 文本中设置单词为加粗黑色
     */
    public static SpannableString transferBoldWord(String word, String originStr) {
        originStr = originStr == null ? "" : originStr;
        // The HTML is rendered first so that the match positions are found in the visible text,
        // not in the markup.
        Spanned sample = Html.fromHtml(originStr);
        return transferBoldWord(word, sample);
    }

    public static SpannableString transferBoldWord(String word, Spanned sample) {
        int i = -1;
        if (!TextUtils.isEmpty(word)) {
            String source = sample.toString();
            // Both sides are upper-cased, so only the first occurrence is found whatever its case:
            // "cat" in "The Cat sat" gives i = 4.
            i = source.toUpperCase().indexOf(word.toUpperCase());
        }
        SpannableString ss = new SpannableString(sample);
        if (i != -1) {
            // The bold black span covers i to i + word.length(), which is 4 to 7 in that example.
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), i,
                    i + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), i, i
                    + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 文本中设置单词为加粗主题色
     */
    public static SpannableString transferBoldMainColorWord(Context context, String word, String originStr) {
        originStr = originStr == null ? "" : originStr;
        Spanned sample = Html.fromHtml(originStr);
        return transferBoldMainColorWord(context, word, sample);
    }

    public static SpannableString transferBoldMainColorWord(Context context, String word, Spanned sample) {
        int i = -1;
        if (!TextUtils.isEmpty(word)) {
            String source = sample.toString();
            // Matching works as in transferBoldWord; only the color differs.
            i = source.toUpperCase().indexOf(word.toUpperCase());
        }
        SpannableString ss = new SpannableString(sample);
        if (i != -1) {
            // The color is read from the main_color resource through the context each call.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), i,
                    i + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), i, i
                    + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
