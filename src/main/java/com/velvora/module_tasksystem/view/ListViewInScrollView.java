/*
 * ListView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.velvora.module_tasksystem.view;

import android.widget.ListView;

public class ListViewInScrollView extends ListView{
	 public ListViewInScrollView(android.content.Context context, android.util.AttributeSet attrs){
	  super(context, attrs);
	 }
	 public ListViewInScrollView(android.content.Context context, android.util.AttributeSet attrs, int defStyle){
	  super(context, attrs, defStyle); 
	 }
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	  // 536870911 equals Integer.MAX_VALUE shifted right by two, which fits MeasureSpec's size
	  // bits. With AT_MOST, the list takes the summed height of its children, capped at this
	  // practically unbounded value.
	  int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST); 
	  super.onMeasure(widthMeasureSpec, expandSpec);
	 }
	}
