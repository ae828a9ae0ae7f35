package com.quatetix.cpsreader.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. Server dates are "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Reformats a server date; text that does not parse is returned as it is.
     */
    public static String stringToString(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
