package com.velvora.framework.view.wordIterator;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Finds word boundaries with a word BreakIterator over a window of the text. Callers use absolute
 * offsets.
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

  public WordBoundaryFinder(Locale paramLocale)
  {
    this.breakIterator = BreakIterator.getWordInstance(paramLocale);
  }

  private void checkOffset(int paramInt)
  {
    // The check is made on the window-relative offset, but the message reports absolute values.
    if ((paramInt < 0) || (paramInt > this.text.length()))
      throw new IllegalArgumentException("Invalid offset: " + (paramInt + this.offset) + ". Valid range is [" + this.offset + ", " + (this.offset + this.text.length()) + "]");
  }

  private boolean isLetterAt(int paramInt)
  {
    boolean flag;
    if ((paramInt < 0) || (paramInt >= this.text.length()))
      flag = false;
    else
      flag = Character.isLetterOrDigit(this.text.codePointAt(paramInt));
    return flag;
  }

  private boolean isLetterBefore(int paramInt)
  {
    boolean flag;
    if ((paramInt < 1) || (paramInt > this.text.length()))
      flag = false;
    else
      flag = Character.isLetterOrDigit(this.text.codePointBefore(paramInt));
    return flag;
  }

  public void setText(CharSequence paramCharSequence, int paramInt1, int paramInt2)
  {
    // Keeps 50 characters before the start and after the end, e.g. start 120 and end 125 give the
    // window [70, 175).
    this.offset = Math.max(0, paramInt1 - 50);
    this.text = paramCharSequence.subSequence(this.offset, Math.min(paramCharSequence.length(), 50 + paramInt2)).toString();
    this.breakIterator.setText(this.text);
  }

  /**
   * Returns the absolute end of the word touching the offset, or -1 when neither neighbour is a
   * letter or digit.
   */
  public int wordEndAt(int paramInt)
  {
    int i = paramInt - this.offset;
    checkOffset(i);
    int j;
    if (isLetterBefore(i))
      if (this.breakIterator.isBoundary(i))
        j = i + this.offset;
      else
        j = this.breakIterator.following(i) + this.offset;
    else if (isLetterAt(i))
      j = this.breakIterator.following(i) + this.offset;
    else
      j = -1;
    return j;
  }

  /**
   * Returns the absolute start of the word touching the offset, or -1 when neither neighbour is a
   * letter or digit.
   */
  public int wordStartAt(int paramInt)
  {
    int i = paramInt - this.offset;
    checkOffset(i);
    int j;
    if (isLetterAt(i))
      if (this.breakIterator.isBoundary(i))
        j = i + this.offset;
      else
        j = this.breakIterator.preceding(i) + this.offset;
    else if (isLetterBefore(i))
      j = this.breakIterator.preceding(i) + this.offset;
    else
      j = -1;
    return j;
  }
}
