/*
 * Date helpers built on three shared SimpleDateFormat instances, for the full timestamp, the date
 * alone and HH:mm. The getTime and current-time methods print through them. The parsing helpers
 * return an empty string or 0 when a string does not parse. getHourByMinute turns minutes into
 * hours rounded to one decimal.
 */
package com.velvora.baselib.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {


	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("HH:mm");

	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {  
		return dateFormat.format(new Date(timeInMillis));
	}

	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
	}

	public static String getReplyTime() {
		long timeInMillis = System.currentTimeMillis();

		String time = getTime(timeInMillis, DEFAULT_FORMAT);

		// Prefixes the current HH:mm with the Chinese word for today.
		return "今天 " + time;
	}

	public static String getCurrentTime() {

		return DEFAULT_DATE_FORMAT.format(new Date());
	}

	public static String getCurrentTimeYYYYMMDD() {
		return DATE_FORMAT_DATE.format(new Date());
	}

	public static String format(String date, String oldFormat, String newFormat) {
		try{
			SimpleDateFormat oldF=new SimpleDateFormat(oldFormat);
			Date oldDate=oldF.parse(date);
			SimpleDateFormat newF=new SimpleDateFormat(newFormat);
			return newF.format(oldDate);
		}catch (ParseException e){
			// Logs and returns an empty string when date does not match oldFormat.
			LogUtils.d("date日期格式不正确");
		}
		return "";
	}

	/***
	 * 判断是否是同一天
	 */
	public static boolean isCityTimeExpires(String startDate,String endDate){
		// Also stays true when either date fails to parse.
		boolean tag=true;
		Date fDate = null;
		Date oDate = null;
		try {
			fDate = DATE_FORMAT_DATE.parse(startDate);
			oDate = DATE_FORMAT_DATE.parse(endDate);
		} catch (Exception exception) {
			return tag;
		}
		// Returns true when endDate is the same day as startDate, and also when it is earlier.
		int nDay = (int) Math.round((oDate.getTime() - fDate.getTime()) / (24 * 60 * 60 * 1000.0));
		if(nDay >= 1)
			return false;
		return tag;
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * Returns 0 when the string does not match yyyy-MM-dd HH:mm:ss.
	 */
	public static long getLongTime(String string) {
		long time = 0;

		try {
			Date date = DEFAULT_DATE_FORMAT.parse(string);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	public static String getNewFormatDate(String timeString,
			SimpleDateFormat oldFormat, SimpleDateFormat newFormat) {
		String newDateString = "";
		Date date;
		try {
			date = oldFormat.parse(timeString);
			newDateString = newFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Empty when timeString does not match oldFormat.
		return newDateString;
	}
	
	public static double getHourByMinute(double minute) {
		double hour = 0.0;
		// Locale.US fixes the decimal separator as '.', so parseDouble can read the text on any
		// device locale; the format rounds to one decimal, so 90 minutes gives 1.5 and 125 gives 2
		// + 0.1 = 2.1.
		DecimalFormat dfDecimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		if (minute == 0) {
			hour = 0.0;
		} else if (minute > 0 && minute < 60) {
			hour = Double.parseDouble(dfDecimalFormat.format(minute / 60));
		} else if (minute == 60) {
			hour = 1;
		} else {
			// Negative minutes land here too: -30 gives 0 whole hours plus -0.5.
			int interger = (int) (minute / 60);
			double decimal = Double
					.parseDouble(dfDecimalFormat
							.format((minute - interger * 60) / 60));
			hour = interger + decimal;
		}
		return hour;
	}
	
	public static String getLocalTimeZone() {
		// Same offset parsing as in DateTimeUtil: hours only, minutes dropped, with 8 kept when
		// the offset is shorter than three characters.
		SimpleDateFormat dateFormat = new SimpleDateFormat("Z");  
		String timezone = "8";
		String currentDate = dateFormat.format(new Date());
		String sign = "";
		if (currentDate.length() >= 3) { 
			sign = currentDate.substring(0, 1);
			timezone = currentDate.substring(1, 3);
			if("-".equals(sign)) {
				timezone = sign + timezone;
			}
		}
		return "" + Integer.parseInt(timezone);
	}

}
