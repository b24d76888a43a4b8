// Stand-in for RangersAppLog's AppLog (not served): no OAID provider here, so an observer is told at once that no id loaded.
package com.bytedance.applog;

public final class AppLog {
    public static void setOaidObserver(IOaidObserver observer) {
        if (observer != null) observer.onOaidLoaded(new IOaidObserver.Oaid(null));
    }

    public static void removeOaidObserver(IOaidObserver observer) {
    }
}
