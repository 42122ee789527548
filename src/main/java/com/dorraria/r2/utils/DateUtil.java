package com.dorraria.r2.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing, formatting and arithmetic. Parsing guesses the pattern of the text.
 */
public class DateUtil {

    /**
     * Patterns tried in this order; the first that reads the whole text wins.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "yyyy-MM",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy/MM",
            "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd", "yyyy.MM",
            "yyyy年MM月dd日", "yyyy年MM月", "yyyyMMdd", "yyyy"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads "1990/1/1", "2005/6", "2005-09", "2016-05-01 12:30" and the like; null when the
     * text fits none of the known patterns.
     */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = sdf.parse(text, pos);
            if (d != null && pos.getIndex() == text.length()) {
                return d;
            }
        }
        return null;
    }

    public static Date GetDate(String date) {
        return StringToDate(date);
    }

    /**
     * "y-M-d H", e.g. "2016-5-1 14".
     */
    public static Date GetDateone(String date) {
        return StringToDate(date);
    }

    /**
     * Reads dateTime (any known pattern) and writes it with outPattern; null when it does not
     * parse.
     */
    public static String StringToString(String dateTime, String outPattern) {
        Date date = StringToDate(dateTime);
        return date == null ? null : format(date, outPattern);
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        return format(date, dateStyle.getValue());
    }

    /**
     * "yyyy-MM", so that the texts sort in time order.
     */
    public static String getYearAndMonth(Date date) {
        return format(date, "yyyy-MM");
    }

    /**
     * How long ago: "刚刚", "n分钟前", "n小时前", else the date and time.
     */
    public static String getTimestampString(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return format(new Date(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * Milliseconds to "yyyy-MM-dd".
     */
    public static String transformToData(long time) {
        return format(new Date(time), "yyyy-MM-dd");
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm".
     */
    public static String transformToDataTime(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm");
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static Date addHour(Date date, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTime();
    }

    /**
     * Calendar days from date2 to date1 (negative when date1 is earlier); the time of day is
     * ignored.
     */
    public static int daysBetween(String date1, String date2) {
        Date d1 = StringToDate(date1);
        Date d2 = StringToDate(date2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) Math.round((dayStart(d1) - dayStart(d2)) / (24 * 60 * 60 * 1000.0));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Full years from birthday until today.
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return format(date1, "yyyyMMdd").equals(format(date2, "yyyyMMdd"));
    }

    /**
     * The current time in the given numeric pattern, e.g. "dd" gives the day of the month.
     */
    public static int getNowTime(String pattern) {
        return Integer.parseInt(format(new Date(), pattern));
    }

    public static String getTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm");
    }
}
