/*
 * Formats dates with DateStyle patterns in the default locale, and counts whole days between two
 * date-only strings.
 */
package com.syvetor.basis.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateFormatter {

    public static String format(Date date, DateStyle style) {
        return new SimpleDateFormat(style.pattern, Locale.getDefault()).format(date);
    }

    public static String format(Date date) {
        return format(date, DateStyle.YYYY_MM_DD);
    }

    public static int daysBetween(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(DateStyle.YYYY_MM_DD.pattern, Locale.getDefault());
        // Parsing in UTC means no daylight-saving shift can make a day 23 hours long, which the
        // whole-day division would round down.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = format.parse(date1).getTime() - format.parse(date2).getTime();
            // The absolute value makes argument order irrelevant. -1 comes back when either string
            // fails to parse or triggers a NullPointerException.
            return (int) Math.abs(TimeUnit.MILLISECONDS.toDays(diff));
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
