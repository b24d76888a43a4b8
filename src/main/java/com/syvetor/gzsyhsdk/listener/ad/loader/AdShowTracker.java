/*
 * Builds the report for a shown GroMore ad. It takes the adapter's session record, starts a
 * request on it and has the loader read the ad asynchronously. It then registers two reports on
 * that same record: the core event through runWhenLoaded and the device event through
 * runAfterConfig.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import com.syvetor.gzsyhsdk.ad.core.config.AdConfigLoader;
import com.syvetor.gzsyhsdk.ad.loader.EventReporter;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;

/** Reads a shown GroMore ad's creative into the report, which then goes out. */
public class AdShowTracker {
    public static void trackShow(Object ad, MediationEcpmAdapter adapter) {
        AdSessionRecord record = adapter.getReporter();
        AdConfigLoader loader = new AdConfigLoader();
        loader.startRequest(record);
        loader.loadSplashAsync(ad, adapter);
        loader.runWhenLoaded(() -> EventReporter.reportCoreEvent(record));
        loader.runAfterConfig(() -> EventReporter.reportDeviceEvent(record));
    }
}
