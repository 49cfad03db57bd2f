package com.velvora.framework.view.wordIterator;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Finds word starts and ends around a position with a locale word BreakIterator that runs over a
 * window copied from the source text. setText must run before wordStartAt or wordEndAt. Both
 * methods take and return absolute offsets, converting through the window offset, and return -1
 * when no letter or digit touches the position.
 */
public class WordBoundaryFinder
{
  private BreakIterator breakIterator;
  private int offset;
  private String text;

  public WordBoundaryFinder()
  {
    this(Locale.getDefault());
  }

  public WordBoundaryFinder(Locale locale)
  {
    this.breakIterator = BreakIterator.getWordInstance(locale);
  }

  private void checkOffset(int relativeOffset)
  {
    // The allowed relative range is 0 to the window length inclusive, so a position just past the
    // last character is valid.
    if ((relativeOffset < 0) || (relativeOffset > this.text.length()))
      throw new IllegalArgumentException("Invalid offset: " + (relativeOffset + this.offset) + ". Valid range is [" + this.offset + ", " + (this.offset + this.text.length()) + "]");
  }

  private boolean isLetterAt(int index)
  {
    boolean flag;
    if ((index < 0) || (index >= this.text.length()))
      flag = false;
    else
      flag = Character.isLetterOrDigit(this.text.codePointAt(index));
    return flag;
  }

  private boolean isLetterBefore(int index)
  {
    boolean flag;
    if ((index < 1) || (index > this.text.length()))
      flag = false;
    else
      flag = Character.isLetterOrDigit(this.text.codePointBefore(index));
    return flag;
  }

  public void setText(CharSequence source, int start, int end)
  {
    // The window reaches up to 50 characters on each side of start..end and is clamped to the
    // source; for example, start 10 and end 12 in 200 characters copy 0..62 with offset 0.
    this.offset = Math.max(0, start - 50);
    this.text = source.subSequence(this.offset, Math.min(source.length(), 50 + end)).toString();
    this.breakIterator.setText(this.text);
  }

  public int wordEndAt(int position)
  {
    int relative = position - this.offset;
    checkOffset(relative);
    int end;
    // With a letter just before the position, the position is the end if it is a boundary, else
    // the next boundary is; with a letter only at the position, the next boundary is the end.
    if (isLetterBefore(relative))
      if (this.breakIterator.isBoundary(relative))
        end = relative + this.offset;
      else
        end = this.breakIterator.following(relative) + this.offset;
    else if (isLetterAt(relative))
      end = this.breakIterator.following(relative) + this.offset;
    else
      end = -1;
    return end;
  }

  public int wordStartAt(int position)
  {
    int relative = position - this.offset;
    checkOffset(relative);
    int start;
    // Mirrors wordEndAt: with a letter at the position, the position is the start if it is a
    // boundary, else the previous boundary is; with a letter only before it, the previous boundary
    // is the start.
    if (isLetterAt(relative))
      if (this.breakIterator.isBoundary(relative))
        start = relative + this.offset;
      else
        start = this.breakIterator.preceding(relative) + this.offset;
    else if (isLetterBefore(relative))
      start = this.breakIterator.preceding(relative) + this.offset;
    else
      start = -1;
    return start;
  }
}
