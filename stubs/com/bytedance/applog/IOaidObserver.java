// Stand-in for RangersAppLog's IOaidObserver (not served): told once the device OAID lookup is done.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
