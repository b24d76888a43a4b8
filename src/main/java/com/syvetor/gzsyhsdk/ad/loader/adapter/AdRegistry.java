package com.syvetor.gzsyhsdk.ad.loader.adapter;

import com.syvetor.gzsyhsdk.ad.core.config.AdConfigLoader;
import com.syvetor.gzsyhsdk.ad.loader.EventReporter;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;

/** Ties a shown ToBid ad to its adapter: its creative is read into the report, which then goes out. */
public class AdRegistry {
    public static void register(Object adObject, AbstractAdAdapter adapter) {
        AdSessionRecord record = adapter.getReporter();
        AdConfigLoader loader = new AdConfigLoader();
        loader.startRequest(record);
        loader.loadNativeAsync(adObject, adapter);
        loader.runWhenLoaded(() -> EventReporter.reportCoreEvent(record));
        loader.runAfterConfig(() -> EventReporter.reportDeviceEvent(record));
    }
}
