/*
 * Maps Calendar-style weekday numbers 1 (Sunday) to 7 to one-character labels, and shifts a
 * weekday number by a type-dependent offset.
 */
package com.velvora.easywordlib.views;

public class DayStyle
{
    private static final String[] vecStrWeekDayNames       = getWeekDayNames();

    private static String[] getWeekDayNames()
    {
    	// Only indices 1 to 7 are filled; 0, 8 and 9 stay null and larger indices throw.
    	String[] ret = new String[10];
        ret[1] = "日";
        ret[2] = "一";
        ret[3] = "二";
        ret[4] = "三";
        ret[5] = "四";
        ret[6] = "五";
        ret[7] = "六";
        
        return ret;
    }

    public static String getWeekDayName( int dayofWeek ) { return vecStrWeekDayNames[dayofWeek]; }
    
    /**
     * Type 2 adds 2 and wraps past 7 (6 becomes 1); type 1 adds 1 without wrapping (7 becomes 8);
     * any other type returns -1.
     */
    public static int getWeekDay( int day, int type ) {
    	int day_end = -1;
    	if (type == 2) {
			day_end = day + 2;
			if (day_end > 7) {
				day_end -= 7;
			}
		}
    	
    	if (type == 1) {
			day_end = day + 1;
		}
    	
    	return day_end;
    }
}
