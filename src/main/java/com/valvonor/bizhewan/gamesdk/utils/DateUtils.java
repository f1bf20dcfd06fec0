/*
 * Converts between epoch milliseconds and display strings using shared SimpleDateFormat patterns
 * in the default time zone, and builds Chinese relative-time labels such as minutes or days ago.
 * Parsing methods return 0 or null for blank or unparseable input after printing the error, so
 * callers get a neutral value instead of an exception. Relative labels compare against
 * System.currentTimeMillis at call time and derive their units from the duration constants below.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Durations are in milliseconds. A month is fixed at 30 days and a year at 360 days, so month
     * counts and the one-year cut-off use these fixed lengths rather than calendar ones.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    public static final long ONE_WEEK = ONE_DAY * 7;
    public static final long ONE_MONTH = ONE_DAY * 30;
    public static final long ONE_YEAR = ONE_DAY * 360;
    /**
     * The trailing z reads or writes a time zone designator after the seconds. Every pattern here
     * uses Locale.CHINA.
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
     * Blank input (null or only whitespace) and parse failures both yield 0, which cannot be told
     * apart from the epoch instant itself.
     */
    public static long parseISODateString(String isoDateString) {
        if (isEmpty(isoDateString)) {
            return 0;
        }
        try {
            Date date = isoDateFormat.parse(isoDateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatISOTime(long date) {
        return isoDateFormat.format(new Date(date));
    }

    public static long parseStandardDateString(String dateString) {
        if (isEmpty(dateString)) {
            return 0;
        }
        try {
            Date date = standardDateFormat.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseStandardFullTimeString(String dateString) {
        if (isEmpty(dateString)) {
            return 0;
        }
        try {
            Date date = standardFullTimeFormat.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatStandardDate(long date) {
        return standardDateFormat.format(new Date(date));
    }

    public static String formatStandardDateCN(long date) {
        return standardDateFormatCN.format(new Date(date));
    }

    public static String formatStandardFullTime(long date) {
        return standardFullTimeFormat.format(new Date(date));
    }

    public static String formatStandardTime(long date) {
        return standardTimeFormat.format(new Date(date));
    }

    /**
     * Parses with the ISO pattern and delegates to the long overload. Blank or unparseable input
     * gives an empty string.
     */
    public static String getElapsedTimeString(String dateString) {
        if (isEmpty(dateString)) {
            return "";
        }
        try {
            Date lastChatDate = isoDateFormat.parse(dateString);
            return getElapsedTimeString(lastChatDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Buckets the age of date from finest to coarsest and truncates by integer division. For
     * example, 150000 ms elapsed is past one minute, and 150000 / 60000 = 2, giving "2分钟前 " with a
     * trailing space. A date in the future gives a negative difference and lands in the first
     * branch. From 30 days on, a date string replaces the relative label, with the year shown only
     * when it differs from now.
     */
    public static String getElapsedTimeString(long date) {
        long now = System.currentTimeMillis();
        long elapsedTime = now - date;

        StringBuilder sb = new StringBuilder();
        // Under 20 seconds reads as just now. From 20 to 59 seconds the second count is shown.
        if (elapsedTime < 20 * ONE_SECOND) {
            sb.append("刚刚 ");
        } else if (elapsedTime < ONE_MINUTE) {
            long seconds = formatSeconds(elapsedTime);
            sb.append(seconds).append("秒前 ");
        } else if (elapsedTime < ONE_HOUR) {
            long minutes = formatMinutes(elapsedTime);
            sb.append(minutes).append("分钟前 ");
        } else if (elapsedTime < ONE_DAY) {
            long hours = formatHours(elapsedTime);
            sb.append(hours).append("小时前 ");
        } else if (elapsedTime < ONE_MONTH) {
            long days = formatDays(elapsedTime);
            sb.append(days).append("天前 ");
        } else {
            if (isSameYear(date)) {
                return sameYearDateFormat.format(new Date(date));
            } else {
                return notSameYearDateFormat.format(new Date(date));
            }
        }
        return sb.toString();
    }

    /**
     * Coarser variant: under one minute is just now and there is no seconds bucket. From 30 to 359
     * days it shows whole 30-day months, so 65 days gives 2. At 360 days or more it falls back to
     * the yyyy-MM-dd date.
     */
    public static String getElapsedDateTimeString(long date) {
        long now = System.currentTimeMillis();
        long elapsedTime = now - date;

        StringBuilder sb = new StringBuilder();
        if (elapsedTime < ONE_MINUTE) {
            sb.append("刚刚 ");
        } else if (elapsedTime < ONE_HOUR) {
            long minutes = formatMinutes(elapsedTime);
            sb.append(minutes).append("分钟前 ");
        } else if (elapsedTime < ONE_DAY) {
            long hours = formatHours(elapsedTime);
            sb.append(hours).append("小时前 ");
        } else if (elapsedTime < ONE_MONTH) {
            long days = formatDays(elapsedTime);
            sb.append(days).append("天前 ");
        } else if (elapsedTime < ONE_YEAR) {
            long month = formatMonth(elapsedTime);
            sb.append(month).append("月前 ");
        } else {
            return standardDateFormat.format(new Date(date));
        }
        return sb.toString();
    }

    //本年内的显示月日
    private static boolean isSameYear(long date) {
        // One Calendar is reused. It is set to date first and then moved to now, so the year must
        // be read before the second setTimeInMillis.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int thisYear = calendar.get(Calendar.YEAR);

        return year == thisYear;
    }


    /**
     * True when date falls on today's calendar date in the default time zone. It compares the
     * year, month and day fields rather than a 24-hour window.
     */
    public static boolean isSameDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(System.currentTimeMillis());

        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (year == thisYear && month == thisMonth && day == thisDay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each helper divides by the matching constant and truncates, so formatMinutes(119999) is 1.
     */
    public static long formatSeconds(long milliseconds) {
        return milliseconds / ONE_SECOND;
    }

    public static long formatMinutes(long milliseconds) {
        return milliseconds / ONE_MINUTE;
    }

    public static long formatHours(long milliseconds) {
        return milliseconds / ONE_HOUR;
    }

    public static long formatDays(long milliseconds) {
        return milliseconds / ONE_DAY;
    }

    public static long formatMonth(long milliseconds) {
        return milliseconds / ONE_MONTH;
    }

    /**
     * Reformats an ISO-pattern string as yyyy-MM-dd HH:mm:ss. Blank or unparseable input falls
     * back to the current time rather than an empty string.
     */
    public static String formatTimeFullString(String dateString) {
        if (isEmpty(dateString)) {
            return standardFullTimeFormat.format(new Date());
        }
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
     * Shows whole days and leftover whole hours and drops leftover minutes. For example, 1500
     * minutes is 25 hours, giving "1天1小时", and 125 minutes gives "2小时". The minute count appears
     * only under 60 minutes, as in "59分钟".
     */
    public static String formatUserOnlineTime(long minutes) {
        long hours = minutes / 60;
        long days = hours / 24;
        long remainHours = hours % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days + "天");
        }
        if (remainHours > 0) {
            sb.append(remainHours + "小时");
        }
        if (sb.length() == 0) {
            sb.append(minutes + "分钟");
        }

        return sb.toString();
    }

    public static String getCurrentDate() {
        return standardDateFormat.format(new Date());
    }

    /**
     * Difference in calendar years between now and the given year, with no regard to month or day.
     */
    public static long getUserAge(long year) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentYear = cal.get(Calendar.YEAR);
        return currentYear - year;
    }


    /**
     * Parse failures become 0 here, so an invalid string formats as the date of epoch millisecond
     * 0 in the default time zone rather than failing.
     */
    public static String formatStandardDate(String dateString) {
        long dateLong = parseISODateString(dateString);
        return standardDateFormat.format(dateLong);
    }


    public static String formatHmsDate(long date) {
        return hmsDateFormat.format(new Date(date));
    }

    public static String getCurrentHm() {
        return hmDateFormat.format(new Date());
    }

    //今日、具体日期
    public static String formatYmdDate(long date) {
        // Both sides go through the same yyyy-MM-dd pattern, so the check is a string match of
        // local dates. A match returns the label for today.
        String currentDate = standardDateFormat.format(System.currentTimeMillis());
        String messageDate = standardDateFormat.format(new Date(date));
        if (currentDate.equals(messageDate)) {
            return "今日";
        } else {
            return messageDate;
        }
    }


    /**
     * Whitespace-only strings count as empty, unlike the TextUtils.isEmpty checks used by the
     * other classes.
     */
    public static boolean isEmpty(String input) {
        return (input == null || input.trim().isEmpty());
    }

    /**
     * Parses yyyy-MM-dd to a Date at midnight in the default time zone. Blank or bad input gives
     * null, so callers must check the result.
     */
    public static Date parseStringToDate(String input) {
        if (isEmpty(input)) {
            return null;
        }
        try {
            return standardDateFormat.parse(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
