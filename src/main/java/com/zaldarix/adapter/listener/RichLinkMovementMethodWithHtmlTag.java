/*
 * Tracks presses on a TextView's ClickableSpans with the same highlight and 500 ms timing as its
 * DealHtmlTag counterpart. DOWN over a link stores the time and highlights the link, and UP or
 * CANCEL strips every BackgroundColorSpan. An UP after more than 500 ms is passed to Touch. A
 * shorter UP clears the highlight and evaluates the phone, email and URL patterns, but no branch
 * calls onClick, and the event is consumed. Touches elsewhere go to LinkMovementMethod.
 */
package com.zaldarix.adapter.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.widget.TextView;

public class RichLinkMovementMethodWithHtmlTag extends LinkMovementMethod{
		private Context context;
		/**
		 * start is written on DOWN and compared on UP; one pair per instance, so overlapping
		 * presses on widgets sharing it overwrite each other.
		 */
		private long start = 0l, end = 0l;
		public RichLinkMovementMethodWithHtmlTag(Context context) {
			this.context = context;
		}
		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			try {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
					// Padding is subtracted and scroll added so x and y index into the Layout
					// rather than the view.
					int x = (int) event.getX();
					int y = (int) event.getY();
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();
					x += widget.getScrollX();
					y += widget.getScrollY();
					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					// off is the character nearest the touch on that line; getSpans(off, off)
					// finds links containing it.
					int off = layout.getOffsetForHorizontal(line, x);
					ClickableSpan[] link = buffer.getSpans(off,
							off, ClickableSpan.class);
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							// E.g. DOWN at 2000 and UP at 2300 gives 300, within the limit, so the
							// code below runs instead of Touch.
							end = System.currentTimeMillis();
							// a press longer than 500 ms is not treated as a click
							if (end - start > 500) {
								BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
								for (BackgroundColorSpan bcSpan : bcSpans) {
									buffer.removeSpan(bcSpan);
								}
								return Touch.onTouchEvent(widget, buffer, event);
							}

							BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
							for (BackgroundColorSpan bcSpan : bcSpans) {
								buffer.removeSpan(bcSpan);
							}
							// matches() needs the whole span text to fit a pattern, not just a
							// part of it.
							String string = buffer.subSequence(
									buffer.getSpanStart(link[0]),
									buffer.getSpanEnd(link[0])).toString();
							if (Patterns.PHONE.matcher(string).matches()
									|| Patterns.EMAIL_ADDRESS.matcher(string)
											.matches()
									|| !Patterns.WEB_URL.matcher(string)
											.matches()) {

							}

						} else if (action == MotionEvent.ACTION_DOWN) {
							start = System.currentTimeMillis();
							// The highlight spans the first link found; overlapping links beyond
							// link[0] are not highlighted.
							buffer.setSpan(new BackgroundColorSpan(Color
									.parseColor("#038cc2")), buffer
									.getSpanStart(link[0]), buffer
									.getSpanEnd(link[0]),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						} else {
							// CANCEL, e.g. when a parent takes over the gesture, only clears the
							// highlight.
							BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
							for (BackgroundColorSpan bcSpan : bcSpans) {
								buffer.removeSpan(bcSpan);
							}
						}
						// Returning true stops LinkMovementMethod from firing the link's own
						// onClick on this UP.
						return true;
					} else {
						
						// Lifting off every link still removes a highlight left from an earlier
						// DOWN.
						BackgroundColorSpan[] span = buffer.getSpans(0,buffer.length(),BackgroundColorSpan.class);
						for(BackgroundColorSpan colorSpan : span){
							buffer.removeSpan(colorSpan);
						}
					}

				}
				return super.onTouchEvent(widget, buffer, event);// 捕获onTouch事件
			} catch (Exception e) {
				// Exceptions from the layout lookup fall back to the default handling rather than
				// propagating.
				return super.onTouchEvent(widget, buffer, event);// 捕获onTouch事件
			}
		}
		
		
}
