/*
 * Formats and parses dates, and compares or counts days between timestamps. Each format or parse
 * method builds its own SimpleDateFormat from a pattern returned by StringDecryptor.decrypt, so no
 * formatter is shared between calls or threads. The day helpers work on raw epoch milliseconds
 * with the two constants. The exception is daysBetween, which aligns to local midnight through
 * Calendar. The server-time formatters read ServerClock instead of the device clock.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 时间格式化工具类
 */

public class DateUtils2 {

    /**
     * 毫秒为单位的一天
     */
    private static final long MILLIS_PER_DAY = TimeUnit.DAYS.toMillis(1);
    private static final long MILLIS_PER_HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * 获取分钟部分（0 - 59）
     */
    public static String getMinutePart(long remainingTime) {
        // Strips whole days here, then whole hours on the next line, and divides by 60,000; e.g.
        // 90,061,000 ms (1 d 1 h 1 min 1 s) leaves 3,661,000, then 61,000, and returns "1".
        long remain = remainingTime - (remainingTime / MILLIS_PER_DAY * MILLIS_PER_DAY);
        return (remain - remain / MILLIS_PER_HOUR * MILLIS_PER_HOUR) / (60 * 1000) + "";
    }

    /**
     * 格式化当前时间
     */
    public static String formatNow() {
        Date currentTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return simpleDateFormat.format(currentTime);
    }

    /**
     * 格式化当前时间
     */
    public static String formatCurrentDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return formatter.format(currentTime);
    }

    /**
     * 格式化长整型时间
     */
    public static String formatTimestamp(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return formatter.format(new Date(date));
    }

    /**
     * 格式化长整型时间
     */
    public static String formatMillis(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return formatter.format(new Date(time));
    }

    /**
     * 将时间字符串解析为毫秒
     *
     * @param date 时间字符串
     * @return 毫秒数
     */
    public static long parseToMillis(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The text must match the pattern from its start; on a mismatch parse returns null, and
        // the getTime call below throws NullPointerException.
        Date d = formatter.parse(date, new ParsePosition(0));
        return d.getTime();
    }


    /**
     * 解析字符串为 Date 对象
     */
    public static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Returns null when the text does not match from position 0, because this parse overload
        // reports failure through the ParsePosition instead of throwing.
        return sdf.parse(date, new ParsePosition(0));
    }

    /**
     * 判断两个时间格式化后是否相同
     */
    public static boolean isSameFormatted(long time1, long time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // format(Object) takes the long as a Number of epoch milliseconds, and the times count as
        // equal only when both formatted strings are identical, so the pattern decides the
        // granularity.
        String dateString1 = simpleDateFormat.format(time1);
        String dateString2 = simpleDateFormat.format(time2);
        return dateString1.equals(dateString2);
    }

    /**
     * 判断两个时间是否为同一个位移天（带小时偏移）
     */
    public static boolean isSameShiftedDay(long time1, long time2) {
        // 以天为单位的起始时间
        long startDay1 = time1 / MILLIS_PER_DAY * MILLIS_PER_DAY;
        long startDay2 = time2 / MILLIS_PER_DAY * MILLIS_PER_DAY;

        // 是否跨天
        if (time1 % MILLIS_PER_DAY / MILLIS_PER_HOUR >= 16) {
            startDay1 += MILLIS_PER_DAY;
        }
        if (time2 % MILLIS_PER_DAY / MILLIS_PER_HOUR >= 16) {
            startDay2 += MILLIS_PER_DAY;
        }

        return startDay1 == startDay2;
    }

    /**
     * 格式化当前时间
     */
    public static String formatCurrentInstant() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return formatter.format(currentTime);
    }

    /**
     * 计算两个时间点之间的完整天数
     */
    public static long daysBetween(long date1, long date2) {
        // Both instants are cut to local midnight in the default time zone before subtracting, so
        // 23:00 one day and 01:00 the next count as one day apart; the absolute value makes
        // argument order irrelevant.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(date1));
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(date2));
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        return Math.abs((calendar2.getTime().getTime() - calendar1.getTime().getTime()) / MILLIS_PER_DAY);
    }

    /**
     * 日期转字符串
     */
    public static String formatDateDefault(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return simpleDateFormat.format(date);
    }

    /**
     * 计算两个日期之间的天数差
     */
    public static int daysBetweenDates(Date date1, Date date2) {
        // Uses the raw signed difference with no midnight alignment, and integer division
        // truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        long diffInMilliseconds = date2.getTime() - date1.getTime();
        return (int) (diffInMilliseconds / MILLIS_PER_DAY);
    }

    /**
     * 格式化当前时间
     */
    public static String formatCurrentTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return formatter.format(currentTime);
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sdf.format(date);
    }

    /**
     * 格式化服务器当前时间
     */
    public static String formatServerNow() {
        // Formats the long from ServerClock rather than new Date(), passing it through
        // format(Object).
        long currentTime = ServerClock.getInstance().currentTime();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sdf.format(currentTime);
    }

    /**
     * 格式化服务器当前时间
     */
    public static String formatServerTime() {
        long serverTime = ServerClock.getInstance().currentTime();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sdf.format(serverTime);
    }
}
