/*
 * Turns touches on clickable spans of a WordIteratorTextView into word selection and lookups. A
 * press selects the span under the finger and records the time, and a release within 500 ms of
 * that press calls handleLookupClick. Touches outside any span clear the selection and go on to
 * the standard link handling, as do all other actions.
 */
package com.velvora.framework.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velvora.framework.view.wordIterator.WordIteratorTextView;

public class WordLinkMovementMethod extends LinkMovementMethod {
	
	private static WordLinkMovementMethod instance;
	
	public static WordLinkMovementMethod getInstance() {
		if (instance == null) {
			instance = new WordLinkMovementMethod();
		}
		return instance;
	}
	
	private long lastClickTime;
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP  
		  || action == MotionEvent.ACTION_DOWN) {
			// The touch point is moved into text-layout coordinates, by removing padding and
			// adding the scroll offset, before the character offset under it is found.
			int x = (int) event.getX();  
			int y = (int) event.getY();  
			x -= widget.getTotalPaddingLeft(); 
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();  
			y += widget.getScrollY();
			Layout layout = widget.getLayout();  
			int line = layout.getLineForVertical(y);  
			int off = layout.getOffsetForHorizontal(line, x);
			// The widget must be a WordIteratorTextView whenever a down or up event arrives.
			WordIteratorTextView textView = (WordIteratorTextView) widget;
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);  
			if (links.length != 0) {  
				if (action == MotionEvent.ACTION_UP) { 
					// 响应快速连点
					if (System.currentTimeMillis() - lastClickTime < 500) {
						textView.handleLookupClick(textView);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,  
							buffer.getSpanStart(links[0]),  
							buffer.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;  
		    } else {  
		    	Selection.removeSelection(buffer);  
		    }
		} 
		return super.onTouchEvent(widget, buffer, event);
	}
}
