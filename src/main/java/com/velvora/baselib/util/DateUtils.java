/*
 * Formats and parses local times with three shared SimpleDateFormat patterns and derives the
 * whole-hour time zone offset as a string. The "now" helpers read the clock and format it with
 * DATE_TIME_FORMAT or DATE_FORMAT.
 */
package com.velvora.baselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	/**
	 * The caller chooses the pattern, for example TIME_FORMAT turns a millisecond value into
	 * "HH:mm".
	 */
	public static String formatMillis(long millis, SimpleDateFormat format)
	{
		final Date date = new Date(millis);
		
		return format.format(date);
	}

	public static String formatMillisDefault(long millis)
	{
		return DateUtils.formatMillis(millis, DATE_TIME_FORMAT);
	}
	
	public static String getNowDateTime()
	{
		final Date date = new Date();
		
		return DateUtils.DATE_TIME_FORMAT.format(date);
	}
	public static String getNowDate()
	{
		final Date date = new Date();
		
		return DateUtils.DATE_FORMAT.format(date);
	}

	public static long getCurrentTimeMillis()
	{
		return System.currentTimeMillis();
	}
	
	public static String getNowTimestampString()
	{
		return DateUtils.formatMillisDefault(DateUtils.getCurrentTimeMillis());
	}
	
	/**
	 * Text that does not match yyyy-MM-dd HH:mm:ss yields 0 after the stack trace is printed.
	 */
	public static long parseDateTime(String dateTime) {
	    long timestamp = 0;
	    try {
            timestamp = DATE_TIME_FORMAT.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
	    return timestamp;
    }
	
	public static String getTimezoneOffsetHours() {
		SimpleDateFormat format = new SimpleDateFormat("Z");
		String timezoneOffsetInSeconds = format.format(new Date());
		String hours = "8";
		// The "Z" pattern gives forms like "+0800" or "-0530"; the sign and next two digits are
		// kept and minutes dropped, so "-0530" becomes "-05" and returns "-5", while "+0800" gives
		// "08" and returns "8".
		if (timezoneOffsetInSeconds.length() >= 3) {
			String flag = timezoneOffsetInSeconds.substring(0, 1);
			hours = timezoneOffsetInSeconds.substring(1, 3);
			if ("-".equals(flag)) {
				hours = flag+hours;
			}
		}
		return ""+Integer.parseInt(hours);
	}
}
