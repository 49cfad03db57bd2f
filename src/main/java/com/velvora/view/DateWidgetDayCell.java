/*
 * Draws and handles one day of a calendar grid as a custom View. setData stores the date and flags
 * for the cell and requests a redraw. onDraw then draws a yellow dot for today, a ring of coloured
 * arcs from the SixDate entry whose date matches this cell, and the day number on top. The shared
 * Paint pt carries state from one draw step to the next, so drawDayNumber resets typeface, shader
 * and underline first. Touch release and the Enter or D-pad centre key call the OnItemClick
 * listener, which drawing removes from cells marked as before today.
 */
package com.velvora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.velvora.R;
import com.velvora.model.SixDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DateWidgetDayCell extends View{
	/**
	 * The size is fixed through LinearLayout params; isNight is set once here and selects the
	 * dark-theme text colours.
	 */
	public DateWidgetDayCell(Context context, int iMeasuredWidth, int iMeasuredHeight, boolean isNight) {
		super(context);
		this.isNight=isNight;
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(iMeasuredWidth, iMeasuredHeight));
	}


	/** 获取当前单元格的日期
	 * @return
	 */
	public Calendar getDate() {
        // clear() resets every field first, so the result is midnight of that day; iDateMonth goes
        // to Calendar.MONTH, which counts from 0 (0 = January).
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, iDateYear);
        cal.set(Calendar.MONTH, iDateMonth);
        cal.set(Calendar.DAY_OF_MONTH, iDateDay);
        return cal;
	}
	
	
	/** 
	 * 设置单元格数据
	 * @param iDateYear
	 * @param iDateMonth
	 * @param iDateDay
	 * @param bIsToday
	 * @param bIsHoliday
	 * @param iTheActiveMonth
	 */
	public void setData(int iDateYear, int iDateMonth, int iDateDay, Boolean bIsToday, Boolean bIsHoliday, int iTheActiveMonth, boolean hasRecord, boolean isBeforeToday, List<SixDate> sixdateds)
	{
		this.iDateYear = iDateYear;
		this.iDateMonth = iDateMonth;
		this.iDateDay = iDateDay;
		sDate = Integer.toString(this.iDateDay);
		// Only the months are compared. The Boolean arguments are unboxed here, so a null bIsToday
		// or bIsHoliday throws NullPointerException.
		bIsActiveMonth = this.iDateMonth == iTheActiveMonth;
		bToday = bIsToday;
		bHoliday = bIsHoliday;
		this.hasRecord=hasRecord;
		this.bBeforeToday=isBeforeToday;
		this.sixdates=sixdateds;
		invalidate();
	}
	
    public void clearData()
    {
		// Only the text and listener are cleared; the date, flags and SixDate list stay, so a
		// cleared cell can still draw today's dot or a ring.
		sDate = "";
		itemClick = null;
		invalidate();
    }
	
	@Override
    protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        rect.inset(0.0F, 0.0F);
        // The dot and ring are drawn first so the day number lands on top of them.
        drawDayView(canvas, IsViewFocused());
        drawDayNumber(canvas);
    }
	
	// 按各类型的数量比例绘制环形弧线
	public void drawArcView(Canvas canvas,int[] Type){
		// Sums all counts; a total of zero draws nothing and also avoids dividing by zero below.
		int sweepAngle = 0,drawnumber=0,num=0;
		int startAngle = 0;
		for(Integer eachNum : Type) { 
			if(eachNum!=0){
				num+=eachNum;
				}
			}
		if(num==0){
			return;
		}
		for(int i = 0; i<Type.length;i++){
			// The oval is a square as wide as the view, centred vertically and pulled in 10 px on
			// each side; a 100 x 120 view gives (10, 20) to (90, 100).
			RectF oval = new RectF(10,(getHeight() - getWidth()) / 2 + 10,getWidth() - 10,(getHeight() + getWidth()) / 2 - 10);
			Paint btnPaint = new Paint();
			btnPaint.setStyle(Paint.Style.STROKE);
			btnPaint.setStrokeWidth(4) ;
			btnPaint.setAntiAlias(true);
			// Slots 0 to 5 each have a colour. A zero entry keeps the default black paint but
			// sweeps 0 degrees, and any index past 5 is drawn in black.
			switch(i){
			case 0:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_dgreen));
				}
				break;
			case 1:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_lgreen));
				}
				break;
			case 2:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_blue));
				}
				break;
			case 3:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_purple));
				}
				break;
			case 4:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_red));
				}
				break;
			case 5:
				if(Type[i]!=0){
					btnPaint.setColor(getResources().getColor(R.color.six_yellow));
				}
				break;
			}
			// Integer division rounds each sweep down, so counts {1, 2, 4} give 51, 102 and 205
			// degrees, leaving a 2 degree gap; arcs start at 0 degrees (3 o'clock) and follow each
			// other clockwise.
			drawnumber=Type[i]*360/num;
			sweepAngle = drawnumber;
            canvas.drawArc(oval, startAngle, sweepAngle, false, btnPaint);
            startAngle += sweepAngle;
		}
	}
	
	public boolean IsViewFocused() {
        // Counts as focused while a finger is down, even without keyboard focus.
        return isFocused() || bTouchedDown;
    }
    
    /** 绘制今日标记和当天的环形弧线
     * @param canvas
     * @param bFocused
     */
    private void drawDayView(Canvas canvas, boolean bFocused) {
        if (bToday) 
        {
            pt.setColor(getResources().getColor(R.color.six_yellow));
            pt.setAntiAlias(true);
            // The dot has a 7 px radius, is centred horizontally and sits 16 px above the bottom
            // edge.
            canvas.drawCircle(getWidth()/2, getHeight()-16, 7, pt);
        }
        if (sixdates!=null) {
        	 // The cell date is formatted as yyyy-MM-dd and compared as text with each SixDate
        	 // date; only the first match is drawn before returning.
        	 SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        	 String time=dateFormat.format(getDate().getTime());//获取当前单元格的日期，并转换成String类型变量。
			for(int i=0;i<sixdates.size();i++){
				String date=sixdates.get(i).getDate();
				iDateAll=time;
				if(iDateAll.equals(date)){
					drawArcView(canvas,sixdates.get(i).getInts());
					return;
				}
			}
		}
    }

    /**
     * 绘制日期
     */
    public void drawDayNumber(Canvas canvas) {
		// pt may still hold settings from drawDayView or an earlier draw, so each property used
		// here is set again.
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);

        pt.setTextSize(fTextSize);
        

		// 设置字体颜色
		if (isNight) {
			pt.setColor(getResources().getColor(R.color.color_9a9daa));
		} else {
			pt.setColor(getResources().getColor(R.color.text_black));
		}
		// 判断是否绘制下划线
		pt.setUnderlineText(false);
		// Later rules win: grey for other months, grey again for past dates, and selection
		// overrides both with main_color at size 32 in bold.
		if (!bIsActiveMonth) {
			// 不是当前月
			if (isNight) {
				pt.setColor(getResources().getColor(R.color.color_6c6e76));
			} else {
				pt.setColor(getResources().getColor(R.color.text_gray));
			}

		}
		//判断是否是今天之前的日期
		if(bBeforeToday)
		{
			if (isNight) {
				pt.setColor(getResources().getColor(R.color.color_6c6e76));
			} else {
				pt.setColor(getResources().getColor(R.color.text_gray));
			}
			// Dropping the listener here means a past date stops responding to clicks from its
			// first draw onward, even if setItemClick is called after setData.
			itemClick = null;
		}
		//用于标记是否被选中
		if(bSelected){
			pt.setTextSize(32);
			pt.setColor(getResources().getColor(R.color.main_color));
			pt.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// 宽 高
		int dX = (int) rect.left + ((int) rect.width() >> 1)
				- ((int) pt.measureText(sDate) >> 1);
		// The text is centred on rect horizontally (width 100, text 30 gives x = 35). Vertically,
		// the baseline sits where a box of getTextHeight would be centred, lifted by the font's
		// bottom metric.
		int dY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt
				.getFontMetrics().bottom);
		canvas.drawText(sDate, dX, dY, pt);
		pt.setUnderlineText(false);
	}
    private int getTextHeight()
    {
        // Ascent is negative, so negating it and adding descent gives the full text height at pt's
        // current size.
        return (int)((-pt.ascent()) + pt.descent());
    }
    
    @Override
    public void setSelected(boolean bSel)
    {
        // Keeps its own bSelected flag for drawDayNumber and redraws only when the value changes.
        if(bSelected != bSel)
        {
        	bSelected = bSel;
            invalidate();
        }
    }
	
    public static int ANIM_ALPHA_DURATION = 100;
    public interface OnItemClick
    {
    	void OnClick(DateWidgetDayCell item);
    }
    
    private OnItemClick itemClick = null;
    
    public void setItemClick(OnItemClick click)
    {
    	itemClick = click;
    }
    
    public void doItemClick()
    {
    	if(itemClick != null)
    	{
    		itemClick.OnClick(this);
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent eve)
    {
        boolean bSuccess = false;
        // DOWN, CANCEL and UP are consumed and redraw the pressed state. UP fires the click
        // wherever the finger is lifted, since no bounds check is made, while CANCEL fires none.
        if (eve.getAction() == MotionEvent.ACTION_DOWN)
        {
        	bTouchedDown = true;
            invalidate();
            bSuccess = true;
            
            DateWidgetDayCell.startAlphaAnimIn(DateWidgetDayCell.this);
            
        }
        if (eve.getAction() == MotionEvent.ACTION_CANCEL)
        {
            bTouchedDown = false;
            invalidate();
            bSuccess = true;
        }
        if (eve.getAction() == MotionEvent.ACTION_UP)
        {
            bTouchedDown = false;
            invalidate();
            bSuccess = true;
            doItemClick();
        }
        return bSuccess;
    }
    
    
    public static void startAlphaAnimIn(View view)
    {
        // Fades from half to full opacity over ANIM_ALPHA_DURATION ms, 100 unless that public
        // static field is changed.
        AlphaAnimation anim = new AlphaAnimation(0.5F, 1.0F);
        anim.setDuration(DateWidgetDayCell.ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The super result is returned unchanged; Enter or D-pad centre also fires the click
        // listener.
        boolean bFlag = super.onKeyDown(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        	doItemClick();
        }
        return bFlag;
    }
    

	
    private List<SixDate> sixdates;
    /**
     * One Paint for the today dot and the day number; settings left by one call persist into the
     * next.
     */
    private Paint pt = new Paint();
    private RectF rect = new RectF();         // 缓存

    private String sDate = "";                     // 当前日期
    private int iDateYear = 0;                 // 当前年
    private int iDateMonth = 0;                // 当前月
    private int iDateDay = 0;                  // 当前日
    private String iDateAll = "";                  // 当前日期（yyyy-MM-dd）
    private boolean bSelected = false;       // 是否被点击
    private boolean bIsActiveMonth = false;   // 是否是当前月
    private boolean bToday = false;   // 是否是当前日
    private boolean bTouchedDown = false;
    private boolean bHoliday = false;
    
    private boolean hasRecord = false;//用来记录当天是否学习过
    private boolean bBeforeToday = false;
    
    /**
     * Text size in pixels, passed straight to setTextSize; selected cells use 32 instead.
     */
    private static final int fTextSize = 28;
    private boolean isNight=false;
}
