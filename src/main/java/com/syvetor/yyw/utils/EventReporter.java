package com.syvetor.yyw.utils;

import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.vipgift.StringDecryptor;

public class EventReporter {
    public static void reportAppLaunch() {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static void reportAppForeground() {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }
}
