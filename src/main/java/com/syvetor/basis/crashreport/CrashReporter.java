/*
 * Starts crash reporting through ReportBuilder when a boolean preference allows it, and stops or
 * restarts it when that preference changes. init must run first: it stores the context, gets the
 * default SharedPreferences, registers this object as their listener and makes the first start
 * decision. Each start gives the builder a URI from getReportUri, the notification interaction
 * mode, the extras bundle and the application context, in that order, and then calls start.
 */
package com.syvetor.basis.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 根据偏好设置中的开关启动或停止崩溃上报，并监听该开关的变化
 */
public class CrashReporter implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Every key and log string is built when the class loads, by StringDecryptor.decrypt. Of these
     * keys, this class reads only the private enable switch below.
     */
    protected static final String LOG_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_SCHEME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_HOST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_QUERY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_PORT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_APP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_TOKEN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_CHANNEL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_VERSION = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_REPORT_DEVICE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String KEY_REPORT_ENABLED = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private Context appContext = null;
    SharedPreferences prefs = null;

    /**
     * Requires appContext, which init sets. It configures the instance returned by
     * ReportBuilder.getInstance() and starts it, so a later call from a preference change
     * configures and starts that instance again.
     */
    private void startReporting() {
        Logger.log(LOG_TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + appContext.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        ReportBuilder reporter = ReportBuilder.getInstance();
        reporter.setReportUri(getReportUri());
        reporter.setInteractionMode(getInteractionMode());
        reporter.setExtras(getExtraBundle());
        // The builder gets the application context, not the stored context, which is whatever init
        // was given.
        reporter.setContext(appContext.getApplicationContext());
        reporter.start();
    }

    /**
     * Builds the URI by placing the path from getReportPath between two fixed decrypted strings
     * and parsing the result. A subclass that overrides getReportPath changes only that middle
     * part.
     */
    public Uri getReportUri() {
        return Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getReportPath() +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a new, empty bundle on every call, so the builder gets no extra fields unless a
     * subclass overrides this method.
     */
    public Bundle getExtraBundle() {
        return new Bundle();
    }

    ReportingInteractionMode getInteractionMode() {
        return ReportingInteractionMode.NOTIFICATION;
    }

    public void init(Context context) {
        appContext = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Starts as false, so a failed read leaves reporting off. For example, getBoolean throws
        // if the key holds a value of another type. A key that is missing reads as true.
        boolean reportEnabled = false;
        try {
            reportEnabled = prefs.getBoolean(KEY_REPORT_ENABLED, true);
        } catch (Exception ignored) {
        }

        if (reportEnabled) {
            startReporting();
        } else {
            Logger.log(LOG_TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + appContext.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public String getReportPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Every other key is ignored. The value is read again from the prefs field, with the same
        // true default and false on failure. Turning the switch on calls startReporting again, and
        // turning it off stops the builder instance.
        if (KEY_REPORT_ENABLED.equals(key)) {
            Boolean reportEnabled = false;
            try {
                reportEnabled = prefs.getBoolean(KEY_REPORT_ENABLED, true);
            } catch (Exception ignored) {
            }
            if (reportEnabled) {
                startReporting();
            } else {
                ReportBuilder.getInstance().stop();
            }
        }
    }
}
