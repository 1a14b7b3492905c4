/*
 * Formats and parses the API's date strings, always in Locale.CHINA. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads. Parsing yields 0 on
 * rejected or malformed input rather than throwing, which callers must treat as "no date".
 */
package com.example.tanxin.aiguiquan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: 接口的时间为 "yyyy-MM-dd HH:mm:ss" 字符串或毫秒数
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static long parse(String pattern, String time) {
        // Input rejected by TextUtils.isNull returns 0, the same as a parse failure, so callers
        // cannot tell the two apart.
        if (TextUtils.isNull(time)) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient by default: a month of 13 rolls into the next year
            // instead of failing, and trailing text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String NowDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** yyyy-MM-dd HH:mm:ss 转毫秒 */
    public static long getTimeStamp(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd 转毫秒 */
    public static long getYMDTimeStamp(String time) {
        return parse("yyyy-MM-dd", time);
    }

    /** 毫秒转 yyyy-MM-dd HH:mm */
    public static String getDate(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** 毫秒转 yyyy-MM-dd */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /** yyyy-MM-dd 转 Date */
    public static Date StringToDate(String time) {
        // Empty or unparsable input gives new Date(0), the epoch, never null.
        return new Date(getYMDTimeStamp(time));
    }

    public static String stringToYMD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String stringToYM(Date date) {
        return format("yyyy-MM", date);
    }

    /** yyyy-MM-dd (或更长) 取 yyyy-MM */
    public static String stringToYM(String time) {
        // Keeps the first seven characters, the year-month prefix. Null or shorter strings come
        // back unchanged.
        return time == null || time.length() < 7 ? time : time.substring(0, 7);
    }

    /** 毫秒转 yyyy-MM-dd */
    public static String stringToyymmdd(long time) {
        return formatDate(time);
    }

    /** 周岁 */
    public static int getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Example: born on day 20 of month 6 and today is day 10 of month 6. The year difference
        // is counted first, then the day check subtracts one because the birthday has not come yet
        // this year. A future birthday gives a negative age.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** 从 now 到 end 还剩多少时间: x天x小时x分钟 */
    public static String getTimeStampDistance(long now, long end) {
        // Example: end − now = 90,061,000 ms gives 1501 minutes, which is 1 day, 1 hour and 1
        // minute: "1天1小时1分钟". A past end clamps to 0 and gives "0分钟"; leftover seconds are
        // dropped.
        long minutes = Math.max(0, end - now) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        // Hours appear whenever there are days, so 1 day and 5 minutes reads "1天0小时5分钟". Without
        // days, zero hours is left out.
        return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60 + "分钟";
    }
}
