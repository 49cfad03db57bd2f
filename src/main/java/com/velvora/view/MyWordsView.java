/*
 * Shows up to four keywords as text rows that scroll right to left across the view in an endless
 * loop. onGlobalLayout records the view size, and show() uses that height to place each row. For
 * each row it picks a random keyword, alpha and size, and starts a repeating translate animation
 * with a WordCycleListener attached. Before adding new rows, show() removes gone children and
 * restarts the remaining ones with a CurrentWordCycleListener.
 */
package com.velvora.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

public class MyWordsView extends FrameLayout implements OnGlobalLayoutListener {

	private long animDuration = 10000;// 飘过整个屏幕的动画时间
	/**
	 * Set by show(): 4 rows, or fewer when the list has fewer than 4 words.
	 */
	private int wordCount = 4;
	private int tsize = 22;

	private List<String> keywords = new ArrayList<String>();
	private int width;
	private int height;

	/**
	 * Static, so all instances share it; each init() reloads the linear interpolator.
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

	public MyWordsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator);//线性插补
	}

	/**
	 * Iterates from the last child down so that removeView does not shift children still to be
	 * visited.
	 */
	private void disapper() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			TextView textView = (TextView) getChildAt(i);
			if (textView.getVisibility() == GONE) {
				removeView(textView);
			} else {
				AnimationSet animationSet = new AnimationSet(true);
				textView.startAnimation(animationSet);
				animationSet.setFillBefore(true);
				animationSet.setAnimationListener(new CurrentWordCycleListener(
						this, textView));
			}
		}
	}

	public void show(final List<String> keywords) {
		// A null or empty list returns before anything changes, so the current words keep running.
		if (keywords == null || keywords.size() == 0) {
			return;
		}
		this.keywords = keywords;
		disapper();
		if (keywords.size() < 4) {// 最小行距
			wordCount = keywords.size();
		} else {
			wordCount = 4;
		}
		for (int i = 0; i < wordCount; i++) {
			TextView textView = new TextView(getContext());
			// 随机生成key word中的词汇
			Random random = new Random();
			random.nextInt(keywords.size());
			// Rows divide the recorded height evenly; e.g. height 400 with four words gives
			// margins 0, 100, 200 and 300. The clamp keeps each row at least 80 px above the
			// bottom, so height 300 lowers the last row from 225 to 220. Before the first layout
			// the height is 0, and every row gets -80.
			int line = height / wordCount * i;
			// 边界处理
			if (line > height - 80)
				line = height - 80;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.topMargin = line;//padding上高度
			textView.setText(Html.fromHtml(keywords.get(random.nextInt(keywords.size()))));

			// nextInt needs a positive bound, also for a single keyword
			int next = random.nextInt(Math.max(1, keywords.size() / 2));
			// The alpha is capped at 10, so it stays 10 for next up to 9 and only drops beyond
			// that, e.g. next 10 gives 9. next also adds 2 sp per step to the 22 sp base size.
			int alpha = 100 / (next + 1);
			if (alpha > 10)
				alpha = 10;
			textView.setTextColor(Color.argb(alpha, 214, 214, 214));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, next * 2 + tsize);
			textView.setShadowLayer(2, 2, 2, 0xFF696969);

			addView(textView, layoutParams);
			// 生成动画效果，水平平移（fromX向右端X轴，fromY向右端Y轴，toX想左端X轴，toY向左端Y轴）
			AnimationSet animationSet = new AnimationSet(true);
			// Moves from one own width to the right to one own width to the left with no vertical
			// movement, so each word enters and leaves fully outside its own span.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0F,
					Animation.RELATIVE_TO_SELF, -1.0F,

					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setRepeatCount(Animation.INFINITE);//播放次数
			animationSet.setInterpolator(interpolator);
			animationSet.addAnimation(translateAnimation);
			int next2 = random.nextInt(keywords.size());
			// The random value is raised to at least 4, so each row lasts at least animDuration
			// plus 6000 ms; e.g. next2 7 gives 10000 + 10500 = 20500 ms.
			if (next2 < 4)
				next2 = 4;
			animationSet.setDuration(animDuration + next2 * 1500);//设置动画播放时间
			animationSet.setFillBefore(true);

			textView.startAnimation(animationSet);

			translateAnimation
					.setAnimationListener(new WordCycleListener(this, keywords,textView));
		}
	}

	public long getDuration() {
		return animDuration;
	}

	public void setDuration(long duration) {
		this.animDuration = duration;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	@Override
	public void onGlobalLayout() {
		int width = getWidth();
		int height = getHeight();

		// Height is only updated when the width changes, so a layout that changes only the height
		// keeps the old row spacing.
		if (this.width != width) {
			this.width = width;
			this.height = height;
		}
	}

}
