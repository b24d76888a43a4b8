/*
 * Keeps the ten most recent server exchanges in memory and appends them to each error posted to
 * the crash-report SDK as a caught exception. All three methods synchronize on the single
 * instance, so recording and posting do not interleave.
 */
package com.syvetor.basis.crashreport;

import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

public class CrashReporter2 {

    private static final int MAX_RECORDS = 10;
    private static final CrashReporter2 instance = new CrashReporter2();

    private final Deque<String> recentResponses = new ArrayDeque<>();

    public static CrashReporter2 getInstance() {
        return instance;
    }

    public synchronized void recordResponse(String url, String body, JSONObject response) {
        // Drops the oldest entry once ten are held, so the deque never exceeds MAX_RECORDS; each
        // entry is the url, body and response on separate lines.
        if (recentResponses.size() == MAX_RECORDS) {
            recentResponses.removeFirst();
        }
        recentResponses.addLast(url + '\n' + body + '\n' + response);
    }

    public synchronized void recordServerError(String url, String body, JSONObject response) {
        CrashReport.postCatchedException(new IllegalStateException(url + '\n' + body + '\n' + response + '\n' + recentResponses));
    }

    public synchronized void recordRequestError(String url, String log) {
        CrashReport.postCatchedException(new IllegalStateException(url + '\n' + log + '\n' + recentResponses));
    }
}
