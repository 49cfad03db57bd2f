/*
 * Circular progress view: each draw paints a full black ring 5dp thick, then a short main-color
 * tick at the top. It then adds a main-color arc or filled wedge whose sweep is progress / max of
 * a full turn, starting at the top and going clockwise. Style and max come from RoundProgressBar
 * attributes, and setProgress and setSecondProgress use postInvalidate. setAnimationProgress
 * resets progress to 0, records a target and a first step, and passes the rest to a
 * ProgressHandler through message MSG_FIRST.
 */
package com.velvora.view;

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

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;

public class WordHomeRoundProgressBar extends View {
    /**
     * The what value that setAnimationProgress posts to start the animation on handler.
     */
    final static int MSG_FIRST=111;
    
    static final float MIN_INCREASE = (float) 0.05;//最小增长百分比
    private static final float MAX_INCREASE = (float) 0.1;//最大增长百分比
    static final int CYCLE_TIME = 40;//进度刷新周期


    private Paint paint;
    /**
     * 当前进度
     */
    int progress;
    /**
     * 次要进度
     */
    private int secondProgress;
    /**
     * 外圆颜色
     */
    private int roundColor;
    /**
     * 进度颜色
     */
    private int roundProgressColor;
    /**
     * Fixed to rgb(235, 115, 88) in the constructor rather than read from attributes.
     */
    private int secondProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 外圆与进度圆的圆环的宽度
     */
    private float roundWidth;//宽度
    /**
     * 最大进度
     */
    private int max;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;
    /**
     * Values of the style attribute: STROKE draws an open arc, FILL draws a pie wedge from the
     * centre, and any other value draws no progress.
     */
    public final static int STROKE = 0;
    public final static int FILL = 1;
    int targetProgress;//定义最大进度,用于计算每次显示的进度
    int firstNum;//最开始增长的进度
    private Context mContext;

    /**
     * Chains to the three-argument constructor with null attributes, so every attribute takes its
     * default.
     */
    public WordHomeRoundProgressBar(Context context) {
        this(context, null);
        mContext=context;
    }

    public WordHomeRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext=context;
    }

    public WordHomeRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        paint = new Paint();

        // Defaults when an attribute is unset: red ring, green progress and text, 15px text, 5px
        // ring width, max 100, text hidden and STROKE style.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);

        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        mTypedArray.recycle();
        secondProgressColor = Color.rgb(235,115,88);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        int borderWidth = DisplayUtils.dpToPx(getContext(),5);//圆边有点粗，需要减去边界
        // The centre's x and y both come from the width, so the ring assumes a square view; for
        // example, width 200px and a 15px border give radius 100 − 7 = 93.
        int centre = getWidth() / 2; //获取圆心的x坐标
        int radius = centre - borderWidth / 2; //半径
        RectF oval = new RectF(centre-radius,centre-radius,centre+radius,centre+radius);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth); //设置圆环的宽度
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(oval, -90,360, false, paint);
        // The stroke width is reset before the text size and typeface are set and the progress
        // number and label are measured.
        paint.setStrokeWidth(0);
        
        paint.setColor(getResources().getColor(R.color.main_color));
        float text_res = getResources().getDimension(R.dimen.word_size);//设置文字大小
        paint.setTextSize(text_res);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The number is the raw progress value, not a percentage of max.
        String percent = (progress)+"";
        float textWidth = paint.measureText(percent);
        paint.setColor(Color.WHITE);
        float text_res1 = getResources().getDimension(R.dimen.little_size);//设置文字大小
        paint.setTextSize(text_res1);
        paint.setTypeface(Typeface.DEFAULT);
        float lwoWidth = paint.measureText(mContext.getResources().getString(R.string.word_practice_get_word));

        

        paint.setColor(getResources().getColor(R.color.main_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // A 2° tick at the top is drawn even when progress is 0, and the round cap extends it at
        // both ends.
        canvas.drawArc(oval, -90, 2, false, paint);
        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(borderWidth); //设置圆环的宽度
        paint.setColor(getResources().getColor(R.color.main_color));  //设置进度的颜色
        switch (style) {
            case STROKE:
        {
            paint.setStyle(Paint.Style.STROKE);
            // Integer math: progress 25 of max 100 sweeps 90°, and progress 1 of max 7 sweeps 51°
            // after truncation.
            if (progress != 0)
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
            break;
        }
            case FILL:
        {
            // FILL_AND_STROKE with useCenter true fills a pie wedge from the centre.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (progress != 0)
                canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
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
        // Zero is accepted, the stored progress is not clamped again, and no redraw is requested.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }
    
    /**
     * 获取次要进度
     */
    public synchronized int getSecondProgress() {
    	return this.secondProgress;
    }

    /**
     * 获取进度
     */
    public synchronized int getProgress() {
        return progress;
    }
    /**
     * 设置次要进度
     */
    public synchronized void setSecondProgress(int secondNumber) {
        this.secondProgress = secondNumber;
        postInvalidate();
    }
    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are cut to max, so 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }
    
    /**
     * 设置初始的进度（增长百分比）
     * @param progress
     */
    public synchronized void setAnimationProgress(int progress) {
    	// Same range checks as setProgress, but the value becomes the animation target while the
    	// shown progress restarts at 0.
    	if (progress < 0) throw new IllegalArgumentException("progress not less than 0");
    	if (progress > max) progress = max;
        if (progress <= max) {
	        this.targetProgress = progress;//定义最大进度,用于计算每次显示的进度
	        this.progress=0;
	        // The first step is 10% of the target cut to an int, so target 75 gives 7.
	        this.firstNum = (int)(targetProgress * MAX_INCREASE);//开始增长的进度为10%，
	        postInvalidate();
	        Message msg = handler.obtainMessage();
	        msg.what=MSG_FIRST;
	        // A zero delay still queues the message, so handleMessage runs later on the handler's
	        // looper, after this call returns.
	        handler.sendMessageDelayed(msg, 0);
        }
    }
   
    /**
     * Created once per view in a field initializer, which passes this view to the handler.
     */
    Handler handler=new ProgressHandler(this);
    
    public int getCricleColor() {
        return roundColor;
    }

    /**
     * These color, text and width setters only store the value and request no redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
