/*
 * Records where a size tag's text starts and, at the closing tag, spans that range with an
 * AbsoluteSizeSpan of the constructor's pixel size.
 */
package com.velvora.easywordlib.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Lets Html.fromHtml size the text inside a &lt;size&gt; tag, in pixels given to the constructor.
 */
public class HtmlSizeTagHandler implements Html.TagHandler {

    private final int sizePx;
    /**
     * Only one start offset is kept, so a nested size tag overwrites the outer tag's start.
     */
    private int start;

    public HtmlSizeTagHandler(int sizePx) {
        this.sizePx = sizePx;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else if (output.length() > start) {
            output.setSpan(new AbsoluteSizeSpan(sizePx), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
