/*
 * When the word popup closes, removes the highlight span from the view's text and sets the text
 * again so the highlight disappears.
 */
package com.velvora.framework.view.wordIterator;

import android.text.Spannable;
import android.widget.PopupWindow;

/**
 * 新词典textview pop窗口的关闭监听事件
 *
 */
class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final WordIteratorTextView view;

  PopupDismissListener(WordIteratorTextView textView)
  {
    this.view = textView;
  }

  @Override
  public void onDismiss()
  {
    Spannable text = (Spannable)this.view.getText();
    text.removeSpan(this.view.highlightSpan);
    this.view.setText(text);
  }
}
