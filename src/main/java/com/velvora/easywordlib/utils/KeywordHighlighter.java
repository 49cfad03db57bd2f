/*
 * Builds a SpannableString from plain or HTML text in which the first case-insensitive occurrence
 * of a keyword is bold and in the theme colour. The String overloads parse HTML with
 * Html.fromHtml, treating null as empty, and pass the result to the Spanned overloads. The regex
 * variant finds the position with a quoted pattern and falls back to indexOf.
 */
package com.velvora.easywordlib.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.velvora.easywordlib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlighter {
    public static SpannableString highlightKeyword(Context context,String keyword, String text) {
        return highlightKeyword(context,keyword, Html.fromHtml(text == null ? "" : text));
    }

    /**
     * Compares upper-cased copies of the text and the keyword. The offset i from the upper-cased
     * string is reused as the span start in the original text. When the keyword is null or empty,
     * i stays -1 and the text comes back with no spans.
     */
    public static SpannableString highlightKeyword(Context context,String keyword, Spanned text) {
        int i = -1;
        if (!TextUtils.isEmpty(keyword)) {
            String textStr = text.toString();
            i = textStr.toUpperCase().indexOf(keyword.toUpperCase());
        }

        SpannableString sp = new SpannableString(text);
        if (i != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.main_theme_color));
            sp.setSpan(colorSpan, i, i + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            sp.setSpan(styleSpan, i, i + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString highlightKeywordRegex(Context context,String keyword, String text) {
        return highlightKeywordRegex(context, keyword, Html.fromHtml(text == null ? "" : text));
    }

    public static SpannableString highlightKeywordRegex(Context context,String keyword, Spanned text) {
        int i = -1;
        String textStr = null;
        if (!TextUtils.isEmpty(keyword)) {
            textStr = text.toString();
            // Pattern.quote makes regex metacharacters in the keyword match literally, so a
            // keyword like "a.b" matches only that exact text.
            Pattern pattern = Pattern.compile("" + Pattern.quote(keyword.toUpperCase()) + "");
            Matcher matcher = pattern.matcher(text.toString().toUpperCase());
            if (matcher.find()) {
                i = matcher.start();
            }
            if (i == -1) {
                i = textStr.toUpperCase().indexOf(keyword.toUpperCase());
            }
        }

        SpannableString sp = new SpannableString(text);
        if (i != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.main_theme_color));
            sp.setSpan(colorSpan, i, i + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            sp.setSpan(styleSpan, i, i + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Returns true only for the empty string, since the empty pattern must match the whole input.
     */
    public static boolean isEmptyMatch(String keyword) {
        Pattern pattern = Pattern.compile("");// 匹配的模式
        Matcher matcher = pattern.matcher(keyword);
        if (matcher.matches())
            return true;
        else
            return false;
    }
}
