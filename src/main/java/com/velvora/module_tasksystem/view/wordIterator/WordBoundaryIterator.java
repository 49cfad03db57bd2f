/*
 * Finds the start and end of the word around a character position with a locale word
 * BreakIterator. setText must be called first: it copies a window of the source text and records
 * the window's offset. The query methods shift positions into and out of that window. A position
 * belongs to a word only when the code point at it or before it is a letter or digit; otherwise
 * they return -1.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import java.text.BreakIterator;
import java.util.Locale;

public class WordBoundaryIterator {
    private BreakIterator iterator;
    private int offset;
    private String text;

    public WordBoundaryIterator() {
        this(Locale.getDefault());
    }

    public WordBoundaryIterator(Locale locale) {
        this.iterator = BreakIterator.getWordInstance(locale);
    }

    public void setText(CharSequence sourceText, int startPos, int endpos) {
        // The window extends 50 characters past each end and is clamped to the text; for example,
        // startPos 120 and endpos 130 in 200 characters give [70, 180) with offset 70.
        offset = Math.max(0, startPos - 50);
        int end = Math.min(sourceText.length(), endpos + 50);
        text = sourceText.subSequence(offset, end).toString();
        iterator.setText(text);
    }

    /**
     * Inside a word it moves back to the preceding boundary unless already on one; just after a
     * word it uses that word's start.
     */
    public int getWordStart(int offset) {
        offset -= this.offset;
        checkOffset(offset);
        if (isLetterAt(offset)) {
            if (!iterator.isBoundary(offset)) {
                offset = iterator.preceding(offset);
            }
        } else if (isLetterBefore(offset)) {
            offset = iterator.preceding(offset);
        } else {
            return -1;
        }

        return offset + this.offset;
    }

    /**
     * Mirrors getWordStart: it moves forward to the following boundary, and at a word's first
     * character it finds that word's end.
     */
    public int getWordEnd(int offset) {
        offset -= this.offset;
        checkOffset(offset);
        if (isLetterBefore(offset)) {
            if (!iterator.isBoundary(offset)) {
                offset = iterator.following(offset);
            }
        } else if (isLetterAt(offset)) {
            offset = iterator.following(offset);
        } else {
            return -1;
        }

        return offset + this.offset;
    }

    private boolean isLetterBefore(int offset) {
        return offset >= 1 && offset <= text.length()
                && Character.isLetterOrDigit(text.codePointBefore(offset));
    }

    private boolean isLetterAt(int offset) {
        return offset >= 0 && offset < text.length()
                && Character.isLetterOrDigit(text.codePointAt(offset));
    }

    private void checkOffset(int offset) {
        if (offset < 0 || offset > text.length()) {
            throw new IllegalArgumentException(
                    "Invalid offset: "
                            + (offset + this.offset)
                            + ". Valid range is ["
                            + this.offset + ", " + (text.length() + this.offset)
                            + "]");
        }
    }
}
