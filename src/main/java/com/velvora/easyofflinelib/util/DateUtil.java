/*
 * Date helpers for group scheduling: they map a group status to a day interval and build
 * java.sql.Date values shifted by time zone or by whole days.
 */
package com.velvora.easyofflinelib.util;

import java.sql.Date;

public class DateUtil {
    /**
     * 把群状态转换为对应的天数。
     * @param status 群状态：1、2对应1天，3对应2天，4对应3天，5对应5天，6对应8天，其余对应16天
     * @return 对应的天数
     */
    public static Integer ConvertStatusToDay(Integer status) {
        // Status 7 and any unlisted value fall to this default of 16; a null status fails when the
        // switch unboxes it.
        Integer result = 16;
        switch (status) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 5;
                break;
            case 6:
                result = 8;
                break;
            case 7:
                result = 16;
                break;
        }

        return result;
    }

    public static Date curDate(Integer timezone) {
        // timezone is an hour offset compared against SERVER_TIMEZONE, so for example 9 adds one
        // hour to the current time.
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis() + (timezone - WordKeys.SERVER_TIMEZONE) * WordKeys.MS_PER_HOUR);
        return new Date(curDate.getTime());
    }

    public static Date addDate(Date curDate, int addDays) {
        // The cast to long comes before the multiply; without it, 25 or more days would overflow
        // int.
        return new Date(curDate.getTime() + (long) addDays * WordKeys.MS_PER_DAY);
    }

    /**
     * 某个group还需要复习的天数，复习时间是16天。
     * @param status 群状态
     * @return 剩余天数
     */
    public static long getDaysLeft(Integer status) {
        Integer recentDay = ConvertStatusToDay(status);
        // Example: status 5 maps to 5 days, leaving 11.
        return 16 - recentDay;
    }
}
