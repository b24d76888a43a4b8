/*
 * Formats dates and millisecond timestamps with per-thread SimpleDateFormat instances and compares
 * times against one fixed decoded date. getFormatter keeps one ThreadLocal per pattern in a shared
 * map, because a SimpleDateFormat must not be shared across threads. The format methods fall back
 * to DEFAULT_PATTERN when the pattern is null or empty, and return "" when no formatter can be
 * built or formatting throws IllegalArgumentException.
 */
package com.syvetor.gzsyhsdk.util;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间格式化工具
 *
 */
public class SafeDateFormatter {
    public static final String PRESET_TEXT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String DEFAULT_PATTERN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});


    /**
     * Keyed by pattern only. The locale captured when a pattern's ThreadLocal is first stored
     * builds every thread's formatter for that pattern, and later locale arguments do not change
     * it.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap();

    public static String formatWithDefaultLocale(Date date, String patten) {
        return formatWithPattern(date, patten, Locale.getDefault());
    }

    public static String formatLocalized(Date date, Locale locale) {
        return formatWithPattern(date, DEFAULT_PATTERN, locale);
    }

    public static String formatDefault(Date date) {
        return formatWithDefaultLocale(date, DEFAULT_PATTERN);
    }

    public static String formatWithPattern(Date date, String patten, Locale locale) {
        String formatStr = "";
        if (TextUtils.isEmpty(patten)) {
            patten = DEFAULT_PATTERN;
        }

        SimpleDateFormat formatter = getFormatter(patten, locale);
        if (formatter == null) {
            // A null formatter means the pattern could not build a SimpleDateFormat.
            return "";
        } else {
            try {
                formatStr = formatter.format(date);
            } catch (IllegalArgumentException var5) {
            }

            return formatStr;
        }
    }

    /**
     * 时间戳格式化
     *
     * @param mills
     * @param patten
     * @return
     */
    public static String formatMillis(long mills, String patten) {
        String formatStr = "";
        if (TextUtils.isEmpty(patten)) {
            patten = DEFAULT_PATTERN;
        }

        SimpleDateFormat formatter = getFormatter(patten, Locale.getDefault());
        if (formatter == null) {
            return "";
        } else {
            try {
                // format(Object) treats the boxed long as milliseconds since the epoch.
                formatStr = formatter.format(mills);
            } catch (IllegalArgumentException var5) {
            }

            return formatStr;
        }
    }

    /**
     * 时间是否在固定时间之后
     *
     * @return
     */
    public static boolean isAfterFixedDate(Date date) {
        boolean result = false;

        try {
            // Parses the fixed decoded date with the default pattern; a ParseException yields
            // false.
            Date millisByDate = getFormatter(DEFAULT_PATTERN, Locale.getDefault()).
                    parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            result = date.after(millisByDate);
        } catch (ParseException e) {
            return result;
        }

        return result;
    }


    /**
     * 时间是否在固定时间之后
     *
     * @return
     */
    public static boolean isBeforeMillis(long millis) {
        boolean result = false;

        try {
            Date millisByDate = getFormatter(DEFAULT_PATTERN, Locale.getDefault()).parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (millisByDate == null) {
                return false;
            }

            // Strictly greater: a millis value equal to the fixed date returns false.
            result = millisByDate.getTime() < millis;
        } catch (ParseException e) {
            return result;
        }

        return result;
    }

    /**
     * synchronized guards the shared HashMap, which is not thread-safe itself.
     */
    private static synchronized SimpleDateFormat getFormatter(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatThreadLocal = formatCache.get(pattern);
        if (formatThreadLocal == null) {
            formatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = null;

                    try {
                        sdf = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (Exception var3) {
                    }

                    return sdf;
                }
            };

            // The ThreadLocal is stored only if this thread built a formatter. For a pattern that
            // fails to build, nothing is cached, and every call retries and returns null.
            if (formatThreadLocal.get() != null) {
                formatCache.put(pattern, formatThreadLocal);
            }
        }

        return formatThreadLocal.get();
    }
}
