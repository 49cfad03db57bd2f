/*
 * Draws a circular progress indicator made of three parts: a full black ring, a short marker arc
 * at the top, and a themed arc whose sweep is proportional to progress over max. Progress can be
 * set directly, or animated with setAnimationProgress, which resets it to zero. The Handler then
 * adds a shrinking step every 40 ms until the target is reached. Each step calls postInvalidate so
 * onDraw repaints. Progress, max, the target and the step size are guarded by the view's own
 * monitor, which the synchronized setters and the handler both lock.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;

public class WordHomeRoundProgressBar extends View {

	private Context mContext;
	/**
	 * 画笔对象
	 */
	private Paint paint;

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间文字的字体大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	int progress;
	/**
	 * 第二进度
	 */
	private int secondProgress;
	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplayable;

	/**
	 * 设置第二进度的颜色
	 */
	private int secondProgressColor;
	/**
	 * 
	 * 进度的风格，实心或者空心
	 */
	private int style;

	/**
	 * Values for the style attribute: STROKE draws progress as a ring segment, and FILL draws it
	 * as a filled wedge reaching the centre.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	/**
	 * Both shorter constructors delegate to the three-argument one, so the paint and the attribute
	 * values are always initialised.
	 */
	public WordHomeRoundProgressBar(Context context) {
		this(context, null);
		mContext = context;
	}

	public WordHomeRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public WordHomeRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		// Defaults to 100 when the attribute is absent, and setMax can replace it later.
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);

		mTypedArray.recycle();

		secondProgressColor = Color.rgb(235, 115, 88);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Ring thickness is a fixed 5 dp. For example, density 3 gives 15 px; with width 300 the
		// centre is 150 and the radius is 150 - 7 = 143, which keeps the stroke inside the view.
		int strokeWidth = DisplayUtils.dpToPx(getContext(), 5.0F);
		/**
		 * 画圆环
		 */
		int center = getWidth() / 2; // 获取圆心的x坐标
		int radius = center - strokeWidth / 2; // 圆环的半径
		// Both the x and y bounds come from the width, so on a non-square view the ring is placed
		// as if the view were square.
		RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius); // 用于定义的圆弧的形状和大小的界限

		paint.setColor(Color.BLACK); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeCap(Paint.Cap.ROUND);
		// A start of -90 degrees is the top of the circle, because Android measures angles
		// clockwise from the three o'clock position.
		canvas.drawArc(rectF, -90, 360, false, paint); // 画整个圆环

		float textWidth;

		// 测量进度百分比的宽度
		paint.setStrokeWidth(0);
		paint.setColor(getResources().getColor(R.color.main_theme_color));
		float word_size = getResources().getDimension(R.dimen.word_size); // 中间进度百分比的字体大小
		paint.setTextSize(word_size);
		Typeface font = Typeface.DEFAULT_BOLD;
		paint.setTypeface(font);
		textWidth = paint.measureText(progress + "");

		paint.setColor(Color.WHITE);
		float little_size = getResources().getDimension(R.dimen.little_size); // 中间小字体的大小
		paint.setTextSize(little_size);
		Typeface font2 = Typeface.DEFAULT;
		paint.setTypeface(font2);

		String get = mContext.getResources().getString(R.string.word_practice_get_word);
		textWidth = paint.measureText(get);

		// 起点处的短圆弧
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(getResources().getColor(R.color.main_theme_color));
		canvas.drawArc(rectF, -90, 2, false, paint);

		paint.setStrokeWidth(strokeWidth); // 设置进度的宽度
		paint.setColor(getResources().getColor(R.color.main_theme_color)); // 设置进度的颜色
		/**
		 * 画圆弧 ，画圆环的进度 This method uses the following parameters:
		 * @param rectF 指定圆弧的外轮廓矩形区域
		 * @param startAngle 起始角度，圆弧起始处所对应的角度
		 * @param sweepAngle 圆弧的总度数，圆弧扫过的角度
		 * @param useCenter 如果为True时,在绘制圆弧时将圆心包括在内，通常用来绘制扇形
		 * @param paint 和一些额外的线条信息
		 */
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// Uses integer maths: progress 37 of max 100 sweeps 360*37/100 = 133 degrees. The max
			// != 0 check avoids dividing by zero, and zero progress draws no arc.
			if (progress != 0 && max != 0)
				canvas.drawArc(rectF, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		// Here useCenter is true, so the arc closes to the centre as a pie slice.
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0 && max != 0)
				canvas.drawArc(rectF, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		}
		default:
			break;
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Only negatives are rejected. It neither clamps the current progress nor redraws, so set
		// max before setting progress.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置第二进度的值
	 * @param secondProgress
	 */
	public synchronized void setSecondProgress(int secondProgress) {
		this.secondProgress = secondProgress;
		postInvalidate();
	}

	public synchronized int getSecondProgress() {
		return secondProgress;
	}

	/**
	 * 获取进度.需要同步
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑到多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so 150 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// Aligning the target and removing pending MSG_FIRST messages stops any running
			// animation, so it cannot later overwrite this value.
			targetProgress = progress;
			handler.removeMessages(MSG_FIRST);
			postInvalidate();
		}
	}

	/**
	 * Step added on each animation tick. It starts at 10% of the target and shrinks by one per
	 * tick down to a floor.
	 */
	int firstNum;
	/**
	 * Value the animation ends on; the handler snaps progress to it.
	 */
	int targetProgress;

	public synchronized void setAnimationProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			targetProgress = progress;
			// Progress restarts from zero, so the ring grows from empty on every call.
			this.progress = 0;
			firstNum = (int) (this.targetProgress * MAX_INCREASE);
			postInvalidate();
			Message message = handler.obtainMessage();
			message.what = MSG_FIRST;
			// A zero delay queues the first step right away on the handler's thread.
			handler.sendMessageDelayed(message, 0);
		}
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper. handleMessage
	 * therefore runs on that thread and updates progress while holding the view's lock.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (WordHomeRoundProgressBar.this) {
			switch (msg.what) {
			case MSG_FIRST:
				// With target 100, steps of 10, 9, 8, 7 and 6 give 10, 19, 27, 34 and 40. The step
				// then holds at 5 until 100 is reached on the 17th tick, about 640 ms in.
				progress = progress + firstNum;
				// A target of 0 ends on the first tick, because progress 0 already meets it.
				if (progress >= targetProgress) {
					// Snapping to the target keeps the last step from overshooting it.
					progress = targetProgress;
					postInvalidate();
					handler.removeMessages(MSG_FIRST);
				} else {
					postInvalidate();
					firstNum--;

					// The step never falls below 5% of the target and never below 1. For target 5,
					// both fractions truncate to 0, so progress climbs by one per tick.
					int i = (int) (targetProgress * MIN_INCREASE);
					i = i == 0 ? 1 : i;
					if (firstNum <= i) {
						firstNum = i;
					}
					Message message = handler.obtainMessage();
					message.what = MSG_FIRST;
					handler.sendMessageDelayed(message, CYCLE_TIME);
				}
				break;
			default:
				break;
			}
			}
		}
	};

	/**
	 * MSG_FIRST marks animation steps and CYCLE_TIME is the delay in ms between them. The two
	 * fractions scale the smallest and largest step by the target.
	 */
	private static final int MSG_FIRST = 111;
	private static final int CYCLE_TIME = 40;
	private static final float MIN_INCREASE = 0.05F;
	private static final float MAX_INCREASE = 0.1F;

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * 设置圆环的颜色
	 */
	public void setCricleColor(int cricleColor) {
		// Only stores the colour; no redraw is requested.
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	/**
	 * 设置圆环进度的颜色
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置中间文字的颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * 设置中间文字的大小
	 */
	public void setTextSize(float textSize) {
		// Only stores the size; no redraw is requested.
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * 圆环的宽度
	 */
	public void setRoundWidth(float roundWidth) {
		// Only stores the width; no redraw is requested.
		this.roundWidth = roundWidth;
	}

}
