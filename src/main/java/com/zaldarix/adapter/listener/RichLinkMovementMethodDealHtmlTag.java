/*
 * Turns touches on a TextView's ClickableSpans into press highlighting plus filtered clicks. A
 * DOWN over a link records the time and paints a background span across that link, and UP or
 * CANCEL clears every BackgroundColorSpan in the buffer. An UP more than 500 ms after the DOWN
 * goes to Touch. A shorter UP fires the span's onClick unless the span's text matches a phone,
 * email or web URL pattern. Touches off any link, other actions and exceptions fall through to
 * LinkMovementMethod.
 */
package com.zaldarix.adapter.listener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

@SuppressLint("NewApi")
@TargetApi(8)
public class RichLinkMovementMethodDealHtmlTag extends LinkMovementMethod{
		/**
		 * start is set on DOWN and read on UP, so each UP is measured against the latest DOWN this
		 * object saw.
		 */
		private long start = 0l, end = 0l;
		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			try {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
					// Map view coordinates to layout coordinates: subtract padding, add scroll;
					// e.g. x=120 with paddingLeft 20 and scrollX 0 gives 100.
					int x = (int) event.getX();
					int y = (int) event.getY();
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();
					x += widget.getScrollX();
					y += widget.getScrollY();
					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					// A zero-width range returns every span covering the touched character; when
					// spans overlap only link[0] is used.
					ClickableSpan[] link = buffer.getSpans(off,
							off, ClickableSpan.class);
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							end = System.currentTimeMillis();
							// a press longer than 500 ms is not treated as a click
							if (end - start > 500) {
								BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
								for (BackgroundColorSpan bcSpan : bcSpans) {
									buffer.removeSpan(bcSpan);
								}
								return Touch.onTouchEvent(widget, buffer, event);
							}

							// Clearing before the pattern check removes the highlight whether or
							// not onClick runs.
							BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
							for (BackgroundColorSpan bcSpan : bcSpans) {
								buffer.removeSpan(bcSpan);
							}
							String string = buffer.subSequence(
									buffer.getSpanStart(link[0]),
									buffer.getSpanEnd(link[0])).toString();
							if (Patterns.PHONE.matcher(string).matches()
									|| Patterns.EMAIL_ADDRESS.matcher(string)
											.matches()
									|| Patterns.WEB_URL.matcher(string)
											.matches()) {

							} else {// 点击的不是手机号，邮箱，网址时
								link[0].onClick(widget);

							}

						} else if (action == MotionEvent.ACTION_DOWN) {
							start = System.currentTimeMillis();
							// Highlights exactly the span's range; it is removed again on UP or
							// CANCEL.
							buffer.setSpan(new BackgroundColorSpan(Color
									.parseColor("#038cc2")), buffer
									.getSpanStart(link[0]), buffer
									.getSpanEnd(link[0]),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						} else {
							BackgroundColorSpan[] bcSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
							for (BackgroundColorSpan bcSpan : bcSpans) {
								buffer.removeSpan(bcSpan);
							}
						}
						// Consuming the event keeps LinkMovementMethod from also clicking the same
						// link.
						return true;
					} else {
						
						// Lifting or cancelling away from any link still clears a highlight left
						// from an earlier DOWN.
						BackgroundColorSpan[] span = buffer.getSpans(0,buffer.length(),BackgroundColorSpan.class);
						for(BackgroundColorSpan colorSpan : span){
							buffer.removeSpan(colorSpan);
						}
					}

				}
				return super.onTouchEvent(widget, buffer, event);// 捕获onTouch事件
			} catch (Exception e) {
				// Any exception above, such as from a null layout before measuring, falls back to
				// the default handling.
				return super.onTouchEvent(widget, buffer, event);// 捕获onTouch事件
			}
		}
}
