/*
 * Formats, parses and shifts dates, using SimpleDateFormat in the China locale and Calendar in the
 * default time zone. A new formatter is built on every call. The fallbacks differ. format returns
 * "" for a null date and uses the full date-time pattern when the pattern is null or empty, while
 * parse falls back to the date-only pattern.
 */
package com.pelvolin.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    private static String dateFormat = "yyyy-MM-dd";
    private static String timeFormat = "HHmmss";

    /**
     * 现在的时间
     */
    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    public static Calendar getCalendar(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return instance;
    }


    public static String today() {
        return formatNow(dateFormat);
    }

    public static String nowTime() {
        return formatNow(dateTimeFormat);
    }

    /**
     * 格式化当前时间
     */
    public static String formatNow(String format) {
        return format(Calendar.getInstance().getTime(), format);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return format(date, dateFormat);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        return format(date, dateTimeFormat);
    }

    public static String formatDateTime(long millis) {
        return formatDateTime(getCalendar(millis).getTime());
    }

    /**
     * 自定义格式化时间
     */
    public static String format(Date date, String format) {
        if (date == null) {
            return "";
        }
        if (format == null || "".equals(format)) {
            format = dateTimeFormat;
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String formatMillisDateTime(long millis) {
        // Only the yyyy-MM-dd part is produced, because this goes through formatDate.
        return formatDate(getCalendar(millis).getTime());
    }


    public static String formatMillis(long millis, String format) {
        return format(getCalendar(millis).getTime(), format);
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }


    public static Date addDays(Date date, int days) {
        return addField(date, days, Calendar.DAY_OF_MONTH);
    }

    public static Date addField(Date date, int add, int field) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        // A negative add moves backwards, and Calendar rolls over into larger fields; for example,
        // adding 1 day to the 31st of a 31-day month gives the 1st of the next month.
        cld.add(field, add);
        return cld.getTime();
    }


    public static Calendar setTimeOfDay(Calendar cld, int hour, int min, int second) {
        return setTimeOfDay(cld.getTimeInMillis(), hour, min, second);
    }

    public static Calendar setTimeOfDay(long timeInMillis, int hour, int min, int second) {
        Calendar cld = Calendar.getInstance();
        // A time of zero or less is ignored and the current date is used instead. Milliseconds are
        // left as they were.
        if (timeInMillis > 0) {
            cld.setTimeInMillis(timeInMillis);
        }
        cld.set(Calendar.HOUR_OF_DAY, hour);
        cld.set(Calendar.MINUTE, min);
        cld.set(Calendar.SECOND, second);
        return cld;
    }

    /**
     * Neither argument is changed, because setTimeOfDay copies each into a new calendar set to
     * midnight. Example: c1 at 15:00 on the 10th and c2 at 09:00 on the 8th become 172800 seconds
     * apart, which gives 2.
     */
    public static long daysBetween(Calendar c1, Calendar c2) {
        c1 = setTimeOfDay(c1, 0, 0, 0);
        c2 = setTimeOfDay(c2, 0, 0, 0);
        int from = (int) (c1.getTimeInMillis() / 1000);
        int to = (int) (c2.getTimeInMillis() / 1000);
        // Result is c1 minus c2, positive when c1 is later; rounding absorbs a DST shift of an hour.
        return Math.round((from - to) / (24.0 * 3600));
    }

    public static Date parse(String date, String format) {
        if (format == null || "".equals(format)) {
            format = dateFormat;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // Text that cannot be parsed gives null, so callers must check the result.
            return null;
        }
    }


    public static Date lastDayOfCurrentMonth() {
        return lastDayOfMonth(now());
    }

    /**
     * 当月的最后一天
     */
    public static Date lastDayOfMonth(Date currentDate) {
        Calendar cal = Calendar.getInstance();
        // The Date overload copies into its own Calendar, so the Date passed in is left unchanged.
        cal.setTime(currentDate);
        return lastDayOfMonth(cal).getTime();
    }

    /**
     * 当月的最后一天
     */
    public static Calendar lastDayOfMonth(Calendar cal) {
        // Jumps to the first day of the next month, letting December roll into January of the next
        // year, then steps back one day. So February of a leap year ends on the 29th. The time of
        // day is kept, and the passed calendar itself is changed and returned.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 1);
        cal.add(Calendar.DATE, -1);
        return cal;
    }

}
