// Stand-in for RangersAppLog's logger (not served): writes to android.util.Log, filling {} placeholders in order.
package com.bytedance.applog.log;

import android.util.Log;

public final class LoggerImpl {
    private static final String TAG = "AppLog";
    private static final LoggerImpl GLOBAL = new LoggerImpl();

    public static LoggerImpl global() {
        return GLOBAL;
    }

    public void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public void error(int category, String msg, Object... args) {
        Log.e(TAG, category + " " + format(msg, args));
    }

    private static String format(String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) break;
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
