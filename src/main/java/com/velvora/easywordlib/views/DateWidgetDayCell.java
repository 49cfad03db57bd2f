/*
 * Draws one day of a month grid as a custom View. It shows the day number, a dot for today, and,
 * when the day is in the SixDate list, a ring split into coloured arcs in proportion to that
 * entry's counts. setData stores the date and flags and redraws. onDraw paints the ring and dot
 * first so the number sits on top. Touches and key presses reach the OnItemClick listener through
 * doItemClick.
 */
package com.velvora.easywordlib.views;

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

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easywordlib.R;
import com.velvora.easywordlib.model.SixDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DateWidgetDayCell extends View
{
	private OnItemClick			itemClick 		= null;
	private Paint 				pt 				= new Paint();
	private RectF 				rect 			= new RectF();
	private String 				sDate 			= "";
	private int 				iDateYear 		= 0;		
	private int 				iDateMonth 		= 0;
	private int 				iDateDay 		= 0;
	
	/**6天日历圆环需要*/
	private String iDateAll = "";//yyyy-MM-dd样式
	/**6天日历圆环需要*/
	private List<SixDate> sixdates;
		
	private boolean 			bSelected 		= false;	
	private boolean 			bIsActiveMonth 	= false;
	private boolean 			bToday 			= false;
	private boolean 			bTouchedDown 	= false;
	private boolean 			bHoliday		= false;
	private boolean 			hasRecord 		= false;
	private boolean				bBeforeToday		= false;

	/**
	 * In milliseconds; public and static, so changing it alters the press fade of every cell.
	 */
	public static int 			ANIM_ALPHA_DURATION = 100;
	
	private static final int 	fTextSize = 14;
	private boolean				isNight;
	
	/**6天日历圆环需要*/
	public void drawArcView(Canvas canvas, int[] tCount) {
		// count is the sum of the entries; an all-zero array draws no ring.
		int count = 0;
		for (int i : tCount) {
			if (i != 0) {
				count += i;
			}
		}
		if (count == 0) {
			return;
		}
		int statAngle = 0;
		// Each entry gets a sweep proportional to its share, starting where the previous one
		// ended; indices 0 to 5 pick the six ring colours, and later indices keep the paint's
		// default colour.
		for (int i=0; i<tCount.length; i++) {
			
			// A square of side width minus 20, centred vertically: a 100 by 140 cell gives x 10 to
			// 90 and y 30 to 110.
			RectF arcRect = new RectF(10, (getHeight()-getWidth())/2+10, getWidth()-10, (getHeight()+getWidth())/2-10);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);//选择空心
			paint.setStrokeWidth(4);
			paint.setAntiAlias(true);             //抗锯齿  
			switch (i) {
			case 0:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_dgreen));
				}
				break;
			case 1:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_lgreen));
				}
				
				break;
			case 2:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_blue));
				}
				
				break;
			case 3:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_purple));
				}
				
				break;
			case 4:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_red));
				}
				
				break;
			case 5:
				if (tCount[i] != 0) {
					paint.setColor(getResources().getColor(R.color.six_yellow));
				}
				
				break;

			default:
				break;
			}
			
			// Integer division truncates, so the sweeps can total less than 360: counts {1, 2, 4}
			// give 51, 102 and 205 degrees, 358 in all; a zero count adds no angle.
			int t = tCount[i] * 360 / count;
			
			canvas.drawArc(arcRect, statAngle, t, false, paint);
			
			statAngle += t;
		}
	}
	
	public boolean IsViewFocused()
	{
		return isFocused() || bTouchedDown;
	}
	
	private void drawDayView( Canvas canvas, boolean clicked )
	{
		if( bToday )
		{
			pt.setColor(getResources().getColor(R.color.main_theme_color));
			pt.setAntiAlias(true);
			canvas.drawCircle(getWidth() / 2, getHeight() - 16, 7, pt);
		}
		
		if(sixdates != null)
		{
			// The cell's date is formatted as yyyy-MM-dd and compared as a string, so SixDate
			// dates must use the same pattern and zero padding; only the first match draws a ring.
			iDateAll = new SimpleDateFormat("yyyy-MM-dd").format(this.getDate().getTime());
			for(int i = 0; i < sixdates.size(); i++)
			{
				String t = sixdates.get(i).getDate();
				if(iDateAll.equals(t))
				{
					drawArcView(canvas, sixdates.get(i).getInts());
					break;//存在就跳出了
				}
			}
		}
	}
	
	public void drawDayNumber( Canvas canvas )
	{
		// pTmp is the same object as pt, so the selected size and bold typeface land on pt and are
		// undone only by the resets at the top of the next call.
		Paint pTmp = pt;
		Typeface typeFace = null;
		pTmp.setTypeface(typeFace);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setTextSize(DisplayUtils.dpToPx(getContext(), fTextSize));
		if (isNight) {
			pt.setColor(getResources().getColor(R.color.color_9a9daa));
		}else {
			pt.setColor(getResources().getColor(R.color.text_black));
		}
		pt.setUnderlineText( false );
		// Later blocks override earlier ones: base colour, then grey outside the active month or
		// before today, and last the theme colour for the selected day.
		if( !bIsActiveMonth )
		{
			if (isNight) {
				pt.setColor(getResources().getColor(R.color.color_9a9daa5));
			}else {
				pt.setColor(getResources().getColor(R.color.text_gray));
			}
		}
		
		
		if (bBeforeToday) {
			if (isNight) {
				pt.setColor(getResources().getColor(R.color.color_9a9daa5));
			}else {
				pt.setColor(getResources().getColor(R.color.text_gray));
			}
			// Drawing a past day drops its listener, so such a cell ignores taps and keys until
			// setItemClick is called again.
			itemClick = null;
		}
		
		if( bSelected ) {
			pTmp.setTextSize(DisplayUtils.dpToPx(getContext(), fTextSize) + 4);
			pTmp.setColor(getResources().getColor(R.color.main_theme_color));
			pTmp.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		int x = ((int)rect.left) + (((int)rect.width()) >> 1) - (((int)pTmp.measureText(sDate)) >> 1);
		// Centres the text vertically: with height 100, text height 20 and a font bottom of 5, y =
		// 100 - 40 - 5 = 55.
		int y = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pTmp.getFontMetrics().bottom);
		canvas.drawText(sDate, x, y, pTmp);
		pt.setUnderlineText(false);
	}
	
	private int getTextHeight() {
		return (int)((-pt.ascent() + pt.descent()));
	}
	
	public void setSelected( boolean bSel )
	{
		  if (bSelected == bSel) return;
		  
		  bSelected = bSel;
		  invalidate();
	}

	/**6天日历圆环需要*/
	public void setData( int iYear, int iMonth, int iDay, Boolean bToday, Boolean bHoliday, int iActiveMonth, 
			boolean hasRecord, boolean isBeforeToday, List<SixDate> sixdates)
	{
	    // The month goes to Calendar.MONTH in getDate, so it uses zero-based months, and
	    // iActiveMonth must match that numbering; a null bToday or bHoliday throws
	    // NullPointerException on unboxing.
	    this.iDateYear = iYear;
		this.iDateMonth = iMonth;
		this.iDateDay = iDay;
		
	    sDate = Integer.toString( this.iDateDay );
	    bIsActiveMonth = (iDateMonth == iActiveMonth);
	    this.bToday = bToday;
	    this.bHoliday = bHoliday;
	    this.hasRecord = hasRecord;
	    this.bBeforeToday = isBeforeToday;

		this.sixdates = sixdates;
		
		invalidate();
	}
	
	public void clearData()
	{
		sDate = "";
	    itemClick = null;
		
		invalidate();
	}

	  protected void onDraw(Canvas canvas)
	  {   
		  super.onDraw(canvas);
		  
		  rect.set(0, 0, getWidth(), getHeight() );
		  rect.inset( 0, 0 );
		  drawDayView(canvas, IsViewFocused());
		  drawDayNumber(canvas);
	  }  
	  
	  
	  public interface OnItemClick
	  {
		  public void OnClick( DateWidgetDayCell item );
	  }
	  
	  public void setItemClick( OnItemClick c )
	  {
	      itemClick = c;
	  }
	  
	  public void doItemClick()
	  {
		  if( itemClick != null )
		  {
			  itemClick.OnClick( this );
		  }
	  }

	  /**
	   * Returning true on ACTION_DOWN makes the framework deliver the later UP or CANCEL here;
	   * only UP fires the click, and moves return false.
	   */
	  public boolean onTouchEvent(MotionEvent event)
	  {
		boolean ret = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			bTouchedDown = true;
			invalidate();
			startAlphaAnimIn(DateWidgetDayCell.this);
			ret = true;
		} 
		
		if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			bTouchedDown = false;
			invalidate();
			ret = true;
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			bTouchedDown = false;
			invalidate();
			ret = true;
			doItemClick();
		}
	    	
		return ret;
	  }
	  
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		 boolean ret = super.onKeyDown(keyCode, event);
		 if(		keyCode == KeyEvent.KEYCODE_DPAD_CENTER 
		     || keyCode == KeyEvent.KEYCODE_ENTER)
		 {
			 doItemClick();
		 }
		 
		 return ret;
	}	
	
	public Calendar getDate()
	{
		Calendar ret = Calendar.getInstance();
		// clear() zeroes every field, so the result is midnight of the stored day; fields 1, 2 and
		// 5 are YEAR, MONTH and DAY_OF_MONTH.
		ret.clear();
	    ret.set( 1, iDateYear);
	    ret.set( 2, iDateMonth);
	    ret.set( 5, iDateDay);
		
		return ret;
	}

	public static void startAlphaAnimIn(View view) 
	{
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);

		anim.setDuration(ANIM_ALPHA_DURATION);
		anim.startNow();
		view.startAnimation(anim);
	}
	
	public DateWidgetDayCell(Context context, int w, int h, boolean isNight)
	{
		super( context );
		
		this.isNight = isNight;
		
		setFocusable( true );
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( w, h );
		setLayoutParams( params );
	}
}
