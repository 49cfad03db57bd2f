/*
 * Scrolls up to four randomly chosen words across the view as repeating right-to-left TextView
 * animations, one per row, with rows spread down the view by its height. The view registers itself
 * as a global-layout listener so onGlobalLayout can record the size that show() reads when placing
 * rows. Each show() call first passes the existing children through disapper() and then adds a
 * fresh batch of words.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 已学单词动画View
 */

public class MyWordsView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    //宽和高
    private int width;
    /**
     * show() uses this for row spacing until onGlobalLayout records a real height, so calls made
     * before the first layout space rows over 300 px.
     */
    private int height = 300;
    //单个动画播放时长
    private long animDuration = 10000;
    //每次最多展示的单词个数
    private int wordCount = 4;
    //设置字号大小
    private int tsize = 22;
    //单词列表
    private List<String> keywords = new ArrayList<String>();
    /**
     * Static, so every instance shares it; each init() loads the linear interpolator again and
     * overwrites it.
     */
    private static Interpolator interpolator;

    public MyWordsView(Context context) {
        super(context);
        init();
    }

    public MyWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The global-layout listener is removed on detach and added again on attach, so onGlobalLayout
     * runs after every layout pass while this view is attached.
     */
    public void init() {
        // 设置监听视图树建立完成的事件
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener from being registered twice, since init() already
        // added it from the constructor.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Walks children from last to first so removeView does not shift the indexes still to be
     * visited. Children already GONE are removed, and the rest get an empty AnimationSet whose end
     * listener sets them GONE, so they are removed on the following show() call.
     */
    private void disapper() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final TextView m = (TextView) getChildAt(i);
            if (m.getVisibility() == View.GONE) {
                removeView(m);
                continue;
            }
            final AnimationSet set = new AnimationSet(true);

            m.startAnimation(set);

            set.setFillBefore(true);
            set.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    m.setOnClickListener(null);
                    m.setClickable(true);
                    m.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * A null or empty list returns with nothing changed. wordCount is set to the list size,
     * capped at 4, on each call.
     */
    public void show(final List<String> keywords) {
        if (keywords == null || keywords.size() == 0) return;

        this.keywords = keywords;
        disapper();
        wordCount = Math.min(keywords.size(), 4);
        for (int a = 0; a < wordCount; a++) {
            final TextView textView = new TextView(getContext());
            final Random random = new Random();
            final int index = random.nextInt(keywords.size());
            // Each row gets an equal band of the recorded height, capped 80 px above the bottom:
            // with height 300 and four words the margins are 0, 75, 150 and 220 (225 capped).
            int al = (height / wordCount) * a;
            if (al > height - 80) {
                al = height - 80;
            }
            final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.topMargin = al < 0 ? 0 : al;

            // The first word may carry HTML markup, rendered here; text set on each repeat is
            // plain.
            textView.setText(Html.fromHtml(keywords.get(random.nextInt(keywords.size()))));

            // 至少为1，避免只有一个单词时nextInt(0)抛出异常
            final int index2 = random.nextInt(Math.max(keywords.size() / 2, 1));

            // A larger index2 gives fainter, larger text: index2 0 gives alpha 10 of 255 at 22 sp,
            // while index2 19 (lists of 40 or more) gives alpha 5 at 60 sp.
            int alpha = 100 / (index2 + 1);
            if (alpha > 10) {
                alpha = 10;
            }
            textView.setTextColor(Color.argb(alpha, 214, 214, 214));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsize + index2 * 2);
            textView.setShadowLayer(2, 2, 2, 0xff696969);//阴影部分
            addView(textView, layoutParams);
            final AnimationSet set = new AnimationSet(true);
            // Offsets are relative to the row's own width, which matches the parent, so the text
            // starts one width to the right and ends one width to the left; repeat count -1
            // repeats it indefinitely.
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setRepeatCount(-1);
            set.setInterpolator(interpolator);
            set.addAnimation(animation);

            // max is at least 4, so with the default duration a pass takes 16000 ms, or up to
            // 10000 + 1500 × (size − 1) ms for lists longer than five.
            int max = random.nextInt(keywords.size());
            if (max < 4) {
                max = 4;
            }
            set.setDuration(animDuration + max * 1500);
            set.setFillBefore(true);
            textView.startAnimation(set);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {
                    // keywords here is the list passed to show(), not the field, so setKeywords
                    // does not change the words swapped into rows already running.
                    int index = new Random().nextInt(keywords.size());
                    textView.setText(keywords.get(index));
                }

                public void onAnimationStart(Animation animation) {

                }
            });
        }
    }

    /**
     * 动画播放时长
     *
     * @return
     */
    public long getDuration() {
        return animDuration;
    }

    public void setDuration(long duration) {
        // Only rows created by later show() calls use the new value.
        animDuration = duration;
    }

    /**
     * 单词列表
     *
     * @return
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keys) {
        keywords = keys;
    }

    @Override
    public void onGlobalLayout() {
        final int temp_width = getWidth();
        final int temp_height = getHeight();
        //为防止多次回调，消除重复建立界面
        if (width != temp_width && temp_height != 0) {
            width = temp_width;
            height = temp_height;
        }
    }
}
