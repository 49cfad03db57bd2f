/*
 * When the word popup closes, removes the text view's highlight span and sets the text again so
 * the highlight disappears; the cast requires getText to return a Spannable.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.text.Spannable;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WordIteratorTextView textView;

    PopupDismissListener(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onDismiss() {
        Spannable text = (Spannable) textView.getText();
        text.removeSpan(textView.highlightSpan);
        textView.setText(text);
    }
}
