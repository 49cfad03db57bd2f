/*
 * Small string helpers: HTML-to-text via HtmlRegexpUtil, null-or-empty and signed-integer checks,
 * and a mapping from a numeric id string to one of sixteen head drawables.
 */
package com.velvora.baselib.util;

import com.velvora.baselib.R;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * The text of an HTML fragment, tags dropped (see HtmlRegexpUtil.filterHtml).
	 */
	public static String toPlainText(String html) {
		return HtmlRegexpUtil.filterHtml(html);
	}
	
	public static boolean isNullOrEmpty(String string){
		if (string==null||string.length()==0) {
			return true;
		}
		return false;
	}
	
	public static boolean isNumeric(String str){ 
		   // Accepts an optional leading + or -, then one or more digits: "-12" and "+7" match,
		   // while "1.5", "" and "12a" do not.
		   Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		   return pattern.matcher(str).matches();    
	}
	
	public static int getHeadResId(String str){
		int resId= R.drawable.head_1;
		
		try {
			long uId=Long.parseLong(str);
			// The position is the id mod 16 plus 1, e.g. "37" gives 5+1=6 and head_6; a negative
			// id gives a position of 1 or less, and a non-numeric or out-of-range string throws,
			// both leaving head_1.
			int position=(int) (uId%16)+1;
			
			switch (position) {
			case 1:
				resId=R.drawable.head_1;
				break;
			case 2:
				resId=R.drawable.head_2;
				break;
			case 3:
				resId=R.drawable.head_3;
				break;
			case 4:
				resId=R.drawable.head_4;
				break;
			case 5:
				resId=R.drawable.head_5;
				break;
			case 6:
				resId=R.drawable.head_6;
				break;
			case 7:
				resId=R.drawable.head_7;
				break;
			case 8:
				resId=R.drawable.head_8;
				break;
			case 9:
				resId=R.drawable.head_9;
				break;
			case 10:
				resId=R.drawable.head_10;
				break;
			case 11:
				resId=R.drawable.head_11;
				break;
			case 12:
				resId=R.drawable.head_12;
				break;
			case 13:
				resId=R.drawable.head_13;
				break;
			case 14:
				resId=R.drawable.head_14;
				break;
			case 15:
				resId=R.drawable.head_15;
				break;
			case 16:
				resId=R.drawable.head_16;
				break;
				
			default:
				break;
			};
			
		} catch (Exception e) {
		}
		
		return resId;
	}
}
