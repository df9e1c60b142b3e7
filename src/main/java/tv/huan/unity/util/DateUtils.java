package tv.huan.unity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The app's times are "yyyy-MM-dd HH:mm:ss" text or milliseconds; a date text
 * is read from its start, so "yyyy-MM-dd" parses the date part of a longer time.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String HOUR_MINUTE = "HH:mm";

    private static String format(String pattern, Date date) {
        // A new formatter on each call, because a shared SimpleDateFormat is not thread-safe.
        // Times are read and written in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** The current time, "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return format(DATE_TIME, new Date());
    }

    /** The current date and time of a report event, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurDateTime() {
        return format(DATE_TIME, new Date());
    }

    /** The current clock time, "HH:mm". */
    public static String getPresentHHmmString() {
        return format(HOUR_MINUTE, new Date());
    }

    /** The date of a message's time, "yyyy-MM-dd". */
    public static String getDateFormatString(String time) throws ParseException {
        // Parses only the leading date and formats it again. Text that doesn't start with a date
        // throws ParseException.
        return format(DATE, parse(DATE, time));
    }

    /** The date of a publisher's creation time, "yyyy-MM-dd". */
    public static String getDateFormat(String time) throws ParseException {
        return format(DATE, parse(DATE, time));
    }

    /**
     * "今天" or "明天" when the program's start time falls today or tomorrow, else "".
     */
    public static String IsTodayOrTomorrow(String time) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(parse(DATE, time));
        Calendar today = Calendar.getInstance();
        // Today's date is formatted and parsed back to drop the time of day, so both calendars
        // stand at midnight.
        today.setTime(parse(DATE, format(DATE, new Date())));
        // The difference is in whole days. Rounding absorbs a 23- or 25-hour day at a clock
        // change: 23 h / 24 h = 0.96, which rounds to 1.
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24d * 60 * 60 * 1000));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        }
        // Yesterday, earlier days, and any day from the day after tomorrow on give "".
        return "";
    }

    /** The clock time of a program's start time, "HH:mm". */
    public static String getTimeFormatString(String time) throws ParseException {
        // Needs the full date and time; a date alone throws ParseException.
        return format(HOUR_MINUTE, parse(DATE_TIME, time));
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    public static String milliToYMDHMStr(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** Milliseconds as "yyyy-MM-dd". */
    public static String milliToYYMMDD(long millis) {
        return format(DATE, new Date(millis));
    }
}
