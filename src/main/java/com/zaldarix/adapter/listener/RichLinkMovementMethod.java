/*
 * Replaces link handling in a chat TextView with its own touch logic: pressing a
 * URLSpanNoUnderline highlights the link, a quick release clicks it, and a release after more than
 * 500 ms counts as a long press and does not click. Highlights are removed on release, on cancel,
 * and on any such event away from a link. Apart from the long-press release, which returns what
 * Touch.onTouchEvent returns, each event returns true, so the parent LinkMovementMethod handling
 * never runs.
 */
package com.zaldarix.adapter.listener;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cyvelix.config.ChatAdapterUIConfig;

public class RichLinkMovementMethod extends LinkMovementMethod {

    /**
     * Press and release times in milliseconds, kept per instance, so TextViews sharing one
     * instance also share these times.
     */
    private long start = 0, end = 0;
    private ChatAdapterUIConfig chatAdapterUIConfig;

    public RichLinkMovementMethod(ChatAdapterUIConfig chatAdapterUIConfig){
        this.chatAdapterUIConfig = chatAdapterUIConfig;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try{
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                // Turns the touch point into text-layout coordinates: drop the padding, add the
                // scroll, then map y to a line and x to a character offset on it.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Only spans covering the touched offset are found, and only the first one is
                // used.
                URLSpanNoUnderline[] link = buffer.getSpans(off, off, URLSpanNoUnderline.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {//松开
                        end = System.currentTimeMillis();
                        // E.g. a press at 1000 ms and a release at 1600 ms gives 600 > 500, so no
                        // click; a release at 1400 ms gives 400 and clicks.
                        if (end - start > 500) {//长按
                            // Every BackgroundColorSpan in the buffer is removed, including ones
                            // not added here.
                            BackgroundColorSpan[] viewSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
                            for (BackgroundColorSpan b : viewSpans) {
                                buffer.removeSpan(b);
                            }
                            return Touch.onTouchEvent(widget, buffer, event);
                        } else {//点击
                            BackgroundColorSpan[] viewSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
                            for (BackgroundColorSpan b : viewSpans) {
                                buffer.removeSpan(b);
                            }
                            link[0].onClick(widget);
                        }

                    } else if (action == MotionEvent.ACTION_DOWN) {//按下
                        start = System.currentTimeMillis();
                        BackgroundColorSpan bcs = null;
                        if(chatAdapterUIConfig != null){
                            bcs = new BackgroundColorSpan(chatAdapterUIConfig.getLinkActionDownTextColor());
                        }else{
                            // Used when no UI config is given.
                            bcs = new BackgroundColorSpan(Color.parseColor("#038cc2"));
                        }
                        // The highlight covers the whole link, not just the touched character.
                        buffer.setSpan(bcs, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        BackgroundColorSpan[] viewSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
                        for (BackgroundColorSpan b : viewSpans) {
                            buffer.removeSpan(b);
                        }
                    }
                    return true;
                } else {
                    BackgroundColorSpan[] viewSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
                    for (BackgroundColorSpan b : viewSpans) {
                        buffer.removeSpan(b);
                    }
                }
            }
        }catch(Exception e){
            // An exception here, such as from a widget with no layout yet, is printed and the
            // event still counts as handled.
            e.printStackTrace();
        }
        return true;
    }
}
