/*
 * Converts between millisecond timestamps and display strings using shared SimpleDateFormat
 * instances fixed to Locale.CHINA and the default time zone. When input is blank or fails to
 * parse, the exception is logged and the parsers return 0 or null, while the string formatters
 * return a fallback. The elapsed-time methods subtract the timestamp from the current clock and
 * pick a unit by comparing the difference against the duration constants. Beyond a month or a year
 * they fall back to calendar dates.
 */
package com.valvonor.bizhewan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final long ONE_SECOND = 1000;
    public static final long ONE_DAY = 86400000L;
    public static final long ONE_HOUR = 3600000L;
    public static final long ONE_WEEK = ONE_DAY * 7;
    public static final long ONE_MINUTE = 60000L;
    /**
     * A month is taken as 30 days, so ONE_YEAR is 360 days rather than a calendar year.
     */
    public static final long ONE_MONTH = ONE_DAY * 30;
    public static final long ONE_YEAR = ONE_MONTH * 12;

    /**
     * The final z reads and writes a time-zone designator right after the seconds.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.CHINA);
    private static final SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat standardDateFormatCN = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private static final SimpleDateFormat standardFullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat standardTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat sameYearDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat notSameYearDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);

    private static final SimpleDateFormat hmsDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat hmDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * 解析ISO格式时间字符串成Long毫秒数
     *
     * @param strDate ISO格式的时间字符串
     * @return long类型的时间
     */
    public static long parseISODateString(String strDate) {
        // Blank input and parse failures both return 0.
        if (isEmpty(strDate)) return 0;
        try {
            Date date = isoDateFormat.parse(strDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 格式化ISO标准时间
     *
     * @param time 时间毫秒数
     * @return ISO时间字符串
     */
    public static String formatISOTime(long time) {
        Date date = new Date(time);
        return isoDateFormat.format(date);
    }

    /**
     * 解析"yyyy-MM-dd"时间字符串成Long毫秒数
     *
     * @param strDate 时间字符串，"yyyy-MM-dd"
     * @return long类型的时间
     */
    public static long parseStandardDateString(String strDate) {
        if (isEmpty(strDate)) return 0;
        try {
            Date date = standardDateFormat.parse(strDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"时间字符串成Long毫秒数
     *
     * @param strDate 时间字符串，"yyyy-MM-dd HH:mm:ss"
     * @return long类型的时间
     */
    public static long parseStandardFullTimeString(String strDate) {
        if (isEmpty(strDate)) return 0;
        try {
            Date date = standardFullTimeFormat.parse(strDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 格式化Standard标准日期
     *
     * @param time long 时间
     * @return 标准日期字符串
     */
    public static String formatStandardDate(long time) {
        Date date = new Date(time);
        return standardDateFormat.format(date);
    }

    /**
     * 格式化Standard标准日期
     *
     * @param time long 时间
     * @return 标准日期字符串(中文)
     */
    public static String formatStandardDateCN(long time) {
        Date date = new Date(time);
        return standardDateFormatCN.format(date);
    }

    /**
     * 格式化Standard标准全时间
     *
     * @param time long 时间
     * @return 标准时间字符串
     */
    public static String formatStandardFullTime(long time) {
        Date date = new Date(time);
        return standardFullTimeFormat.format(date);
    }

    /**
     * 格式化Standard标准时间
     *
     * @param time long 时间
     * @return 标准时间字符串
     */
    public static String formatStandardTime(long time) {
        Date date = new Date(time);
        return standardTimeFormat.format(date);
    }

    /**
     * 根据ISO时间计算出距离上现在的时间
     *
     * @param strDate ISO时间字符串
     */
    public static String getElapsedTimeString(String strDate) {
        // Blank input or a parse failure gives an empty string; a parsed time goes through the
        // long overload.
        if (isEmpty(strDate)) return "";
        try {
            Date date = isoDateFormat.parse(strDate);
            long time = date.getTime();
            return getElapsedTimeString(time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据时间毫秒数计算出距离上现在的时间
     *
     * @param time 时间毫秒数
     * @return 1分钟前
     */
    public static String getElapsedTimeString(long time) {
        String result = "";
        // A timestamp in the future gives a negative difference, which falls into the first
        // branch.
        long elapsedTime = System.currentTimeMillis() - time;
        // Example: a time 90 minutes ago is under ONE_DAY, so 5400000 / 3600000 = 1 and the result
        // is 1小时前 with a trailing space; anything under 20 seconds shows 刚刚 instead of a seconds
        // count.
        if (elapsedTime < 20 * ONE_SECOND) {
            result = "刚刚 ";
        } else if (elapsedTime < ONE_MINUTE) {
            result = formatSeconds(elapsedTime) + "秒前 ";
        } else if (elapsedTime < ONE_HOUR) {
            result = formatMinutes(elapsedTime) + "分钟前 ";
        } else if (elapsedTime < ONE_DAY) {
            result = formatHours(elapsedTime) + "小时前 ";
        } else if (elapsedTime < ONE_MONTH) {
            result = formatDays(elapsedTime) + "天前 ";
        } else if (isSameYear(time)) {
            Date date = new Date(time);
            result = sameYearDateFormat.format(date);
        } else {
            Date date = new Date(time);
            result = notSameYearDateFormat.format(date);
        }
        return result;
    }

    /**
     * 根据时间毫秒数计算出距离上现在的时间
     *
     * @param time 时间毫秒数
     * @return 1分钟前
     */
    public static String getElapsedDateTimeString(long time) {
        String result = "";
        long elapsedTime = System.currentTimeMillis() - time;
        // Unlike the other overload, anything under a minute is 刚刚, and ages up to 360 days are
        // given in 30-day months, e.g. 45 days gives 1月前; older times print as yyyy-MM-dd.
        if (elapsedTime < ONE_MINUTE) {
            result = "刚刚 ";
        } else if (elapsedTime < ONE_HOUR) {
            result = formatMinutes(elapsedTime) + "分钟前 ";
        } else if (elapsedTime < ONE_DAY) {
            result = formatHours(elapsedTime) + "小时前 ";
        } else if (elapsedTime < ONE_MONTH) {
            result = formatDays(elapsedTime) + "天前 ";
        } else if (elapsedTime < ONE_YEAR) {
            result = formatMonth(elapsedTime) + "月前 ";
        } else {
            result = standardDateFormat.format(new Date(time));
        }
        return result;
    }


    /**
     * 判断是否为同一年
     *
     * @param time 比较时间
     * @return true:同一年; false:不同年
     */
    private static boolean isSameYear(long time) {
        // One Calendar serves both reads, so the year of the given time must be taken before the
        // calendar is reset to now.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int timeYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        return timeYear == currentYear;
    }

    /**
     * 判断是否为同一天
     *
     * @param millis 比较时间
     * @return true:同一天; false:不同天
     */
    public static boolean isSameDay(long millis) {
        // Compares year, month and day-of-month in the default time zone, so the answer follows
        // calendar dates rather than a 24-hour distance.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int timeYear = calendar.get(Calendar.YEAR);
        int timeMonth = calendar.get(Calendar.MONTH);
        int timeDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        return timeYear == currentYear && timeMonth == currentMonth && timeDay == currentDay;
    }


    /**
     * 格式化毫秒数为秒
     *
     * @param millis 毫秒
     */
    public static long formatSeconds(long millis) {
        // Integer division truncates, e.g. 59999 ms gives 59.
        return millis / ONE_SECOND;
    }

    /**
     * 格式化毫秒数为分钟
     *
     * @param millis 毫秒
     */
    public static long formatMinutes(long millis) {
        return millis / ONE_MINUTE;
    }

    /**
     * 格式化毫秒数为小时
     *
     * @param millis 毫秒
     */
    public static long formatHours(long millis) {
        return millis / ONE_HOUR;
    }

    /**
     * 格式化毫秒数为天数
     *
     * @param millis 毫秒
     */
    public static long formatDays(long millis) {
        return millis / ONE_DAY;
    }

    public static long formatMonth(long millis) {
        return millis / ONE_MONTH;
    }

    public static String formatTimeFullString(String dateString) {
        // Blank or unparseable input formats the current time instead.
        if (isEmpty(dateString)) return standardFullTimeFormat.format(new Date());
        try {
            Date date = isoDateFormat.parse(dateString);
            return standardFullTimeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return standardFullTimeFormat.format(new Date());
    }

    /**
     * Splits a minute count into days and leftover hours and drops the leftover minutes, e.g. 1500
     * gives 1天1小时 and 1440 gives 1天; only when both parts are zero, as for 59 or 0, is the raw
     * minute count shown.
     */
    public static String formatUserOnlineTime(long minute) {
        long hours = minute / 60;
        long days = hours / 24;
        long remainHours = hours % 24;
        StringBuilder storageSpace = new StringBuilder();
        if (days > 0) {
            storageSpace.append(days);
            storageSpace.append("天");
        }
        if (remainHours > 0) {
            storageSpace.append(remainHours);
            storageSpace.append("小时");
        }
        if (storageSpace.length() == 0) {
            storageSpace.append(minute);
            storageSpace.append("分钟");
        }
        return storageSpace.toString();
    }

    /**
     * Today's date in yyyy-MM-dd, as given by the device clock and the default time zone.
     */
    public static String getCurrentDate(){
        return standardDateFormat.format(new Date());
    }

    /**
     * 根据生日首年计算出年龄
     *
     * @param year 生日首年
     * @return 年龄
     */
    public static long getUserAge(long year) {
        Calendar instance = Calendar.getInstance();
        // Subtracts from the current calendar year only, so the month and day of birth play no
        // part.
        return instance.get(Calendar.YEAR) - year;
    }

    /**
     * 格式化Standard标准日期
     *
     * @param strDate 时间字符串
     * @return 标准日期字符串
     */
    public static String formatStandardDate(String strDate) {
        // Blank or unparseable input gives 0 here, so the result is the date of millisecond 0 in
        // the default time zone.
        long l = parseISODateString(strDate);
        // format(Object) takes the long as a Number of milliseconds.
        return standardDateFormat.format(l);
    }


    /**
     * Prints the wall-clock time of day for the timestamp, with hours from 00 to 23.
     */
    public static String formatHmsDate(long time) {
        Date date = new Date(time);
        return hmsDateFormat.format(date);
    }

    public static String getCurrentHm() {
        Date date = new Date(System.currentTimeMillis());
        return hmDateFormat.format(date);
    }

    public static String formatYmdDate(long timestamp) {
        // Compares the formatted dates of now and the target, so any time on today's date in the
        // default zone yields 今日.
        String currentDate = standardDateFormat.format(System.currentTimeMillis());
        Date date = new Date(timestamp);
        String targetDate = standardDateFormat.format(date);
        if (currentDate.equals(targetDate)) {
            return "今日";
        }
        return targetDate;
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, so the parsers treat them like null.
        return (s == null || s.trim().isEmpty());
    }

    /**
     * 将字符串日期转换为Date
     *
     * @param dateString 日期字符串 (yyyy-MM-dd 格式)
     * @return 转换后的Date对象，如果转换失败返回null
     */
    public static Date parseStringToDate(String dateString) {
        // Returns null for blank input or a parse failure.
        if (isEmpty(dateString)) return null;
        try {
            return standardDateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
