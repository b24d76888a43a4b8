/*
 * Turns an AdSessionRecord into JSON event payloads and hands them to EventTracker, with one
 * public method per kind of payload. Each report method drops a null record and fills a new
 * JSONObject, through putCommonFields (which first runs putEventFields) or, for
 * reportSessionEvent, through putEventFields alone. It then adds its own fields and, for
 * reportBasicEvent and reportFullEvent, the putExtraFields set. All keys and event names come from
 * StringDecryptor.decrypt calls. Every sent payload goes through sendEvent, which in debug mode
 * logs it and can suppress it by cached device ID, while buildEventObject returns a payload
 * without sending it.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.gzsyhsdk.analytics.EventTracker;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there are no fields, so each call works only on the JSONObject it
 * creates itself and then sends or returns.
 */
public class EventReporter {

    /**
     * Sends the request-result payload: the shared fields, then the source request result code and
     * info and the request latency, then the putExtraFields set.
     */
    public static void reportBasicEvent(AdSessionRecord eventDataBean) {
        JSONObject eventObj;
        // A null record is dropped silently, so no payload is built and nothing is logged or
        // tracked.
        if (eventDataBean == null) {
            return;
        }
        eventObj = new JSONObject();
        // putCommonFields runs before this method's try block, so its fields are already present
        // even if a put below fails.
        putCommonFields(eventDataBean, eventObj);
        // One try covers all eight puts, so a JSONException stops the rest of this block. The
        // fields already added stay, and the event is still sent below.
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.getAdSourceRequestResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.getAdSourceRequestResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.getRequestLatencyMillis());
        } catch (JSONException ignored) {
        }
        // The extra fields go in after this method's own fields and in their own try block, so a
        // failure in the block above does not stop them.
        putExtraFields(eventDataBean, eventObj);
        // The event name comes from StringDecryptor.decrypt, like the keys, and sendEvent decides
        // whether the payload reaches EventTracker.
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * Adds the result, request, unit and position tags, the source ID and the fill count, taken
     * straight from the record's public fields. Only reportBasicEvent and reportFullEvent call it,
     * and it expects a non-null record, which both callers check first.
     */
    private static void putExtraFields(AdSessionRecord eventDataBean, JSONObject eventObj) {
        // A JSONException here skips the remaining puts of this method and is not passed on, so
        // the caller goes on to send whatever was filled.
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adSourceResultCode);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adSourceRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adUnitResultTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adUnitTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adUnitTakeInfo);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adPosLabel);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.adSourceId);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                eventDataBean.fillCountTag);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends the impression payload: the shared fields plus the impression result code and info and
     * the elapsed time since start.
     */
    public static void reportCoreEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        putCommonFields(record, eventObj);
        // These puts sit in their own try block after the shared fields, so a failure here leaves
        // the shared fields intact.
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getImpressionResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getImpressionResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getElapsedSinceStartMillis());
        } catch (JSONException ignored) {
        }
        // Unlike reportBasicEvent, no putExtraFields step runs before sending.
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * Fills the placement and type fields that every payload starts with; putCommonFields calls it
     * first, and reportSessionEvent calls it directly. Getter values are always put, while the tag
     * fields below are put only when TextUtils.isEmpty reports them non-empty.
     */
    private static void putEventFields(AdSessionRecord record, JSONObject eventObj) {
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdPosId());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdPosName());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getHolderSessionId());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdType());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdTypeName());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdUnitLabel());
            // adReport is put whatever its value; if it is a null reference, org.json's put
            // removes the key instead of storing a null.
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adReport);
            // TextUtils.isEmpty is true for both null and a zero-length string, so a missing or
            // blank tag leaves its key out of the payload.
            if (!TextUtils.isEmpty(record.adMediationTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adMediationTag);
            }
            if (!TextUtils.isEmpty(record.adSceneTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adSceneTag);
            }
            if (!TextUtils.isEmpty(record.adPlacementTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adPlacementTag);
            }
            if (!TextUtils.isEmpty(record.adTypeTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adTypeTag);
            }
            if (!TextUtils.isEmpty(record.adTypeLabel)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adTypeLabel);
            }
            // These three getter values are put without an emptiness check, unlike the tags around
            // them.
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdMediation());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdPlacementName());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdPlacementId());
            // The impression, report-prefix and eCPM tags that close this method follow the same
            // non-empty rule as the earlier tags.
            if (!TextUtils.isEmpty(record.adImpressionTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adImpressionTag);
            }
            if (!TextUtils.isEmpty(record.adReportPrefix)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adReportPrefix);
            }
            if (!TextUtils.isEmpty(record.ecpmTag)) {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.ecpmTag);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends the device payload: the shared fields, the source request result code and info, and
     * getDeviceEventValue.
     */
    public static void reportDeviceEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        // The shared fields come first, as in every other report method except reportSessionEvent.
        putCommonFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getDeviceEventValue());
        } catch (JSONException ignored) {
        }
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * Sends the payload with the elapsed time since load and the today and total impression
     * counts, alongside the source request result. No extra fields are added.
     */
    public static void reportExtendedEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        putCommonFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getElapsedSinceLoadMillis());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTodayImpTimes());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTotalImpTimes());
        } catch (JSONException ignored) {
        }
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * Builds the shared base: everything from putEventFields, then the eCPM, adRequestLabel and ad
     * source. Every report method except reportSessionEvent calls it before its own puts, and
     * buildEventObject does too.
     */
    private static void putCommonFields(AdSessionRecord record, JSONObject eventObj) {
        // putEventFields has its own try block, so a failure there does not stop the three puts
        // that follow.
        putEventFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getEcpm());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestLabel);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSource());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends the session payload. It is built from putEventFields only, so the eCPM, adRequestLabel
     * and ad source are absent, and it adds the fill count, unit take and unit result code and
     * info instead.
     */
    public static void reportSessionEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        // Calling putCommonFields here instead would add the three shared fields this payload
        // leaves out.
        putEventFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getFillCount());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdUnitTake());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdUnitResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdUnitResultInfo());
        } catch (JSONException ignored) {
        }
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * 统一上报入口：调试模式下先打印事件，设备 ID 命中下列值时不上报。
     */
    private static void sendEvent(final String event, final JSONObject extParams) {
        // When DebugConfig.isDebug() is false, this whole block is skipped and every event goes
        // straight to EventTracker.
        if (DebugConfig.isDebug()) {
            try {
                // The log wrapper nests the payload under the event name, for example {name:
                // {fields}}. It is passed to JsonUtils.formatJson and is not what gets tracked.
                JSONObject logDataObj = new JSONObject();
                // A JSONException while building the log wrapper is swallowed, so logging never
                // stops the device check or the tracking below.
                logDataObj.put(event, extParams);
                StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {});
                JsonUtils.formatJson(logDataObj.toString());
            } catch (JSONException ignored) {
            }

            // The device ID is read from the GZSyhManager singleton on every debug call and
            // compared against four strings from StringDecryptor.decrypt.
            String deviceId = GZSyhManager.Companion.getInstance().getCachedDeviceId();
            // equals is called on each decrypted value with deviceId as the argument, so a null
            // cached device ID matches none of them and the event is tracked.
            if (StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}).equals(deviceId)
                || StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}).equals(deviceId)
                || StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}).equals(deviceId)
                || StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}).equals(deviceId)) {
                StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {});
                String deviceInfo = deviceId + StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {});
                // A match ends the call here, so debug events from that device never reach
                // EventTracker.
                return;
            }
        }
        // This line is always reached outside debug mode, and in debug mode it is reached only
        // when no listed ID matched.
        EventTracker.trackEvent(event, extParams);
    }

    /**
     * Sends the payload with the load age and the today and total impression counts, alongside the
     * source request result. No extra fields are added.
     */
    public static void reportAdEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        putCommonFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getLoadAgeMillis());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTodayImpTimes());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTotalImpTimes());
        } catch (JSONException ignored) {
        }
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }

    /**
     * Returns the same fields that reportFullEvent puts before its extra fields, without sending
     * anything. A null record yields an empty JSONObject rather than null, so callers need no null
     * check on the result.
     */
    public static org.json.JSONObject buildEventObject(AdSessionRecord record) {
        JSONObject eventObj = new JSONObject();
        if (record != null) {
            putCommonFields(record, eventObj);
            // As in the report methods, a failed put stops the rest of this block but not the
            // return.
            try {
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adRequestTag);
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adRequestTag);
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.sdkVersion);
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.sdkName);
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adSourceName);
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.getAdSourceRequestResultCode());
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.getAdSourceRequestResultInfo());
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.getElapsedSinceStartMillis());
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.getTodayImpTimes());
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.getTotalImpTimes());
                eventObj.put(StringDecryptor.decrypt(
                    new byte[] {},
                    new byte[] {}),
                    record.adSourceImpressionTag);
            } catch (JSONException ignored) {
            }
        }
        // The object is returned even when a put failed, holding whatever was added before the
        // exception.
        return eventObj;
    }

    /**
     * Sends the fullest payload: the same fields that buildEventObject returns, plus the
     * putExtraFields set added last.
     */
    public static void reportFullEvent(AdSessionRecord record) {
        if (record == null) {
            return;
        }
        JSONObject eventObj = new JSONObject();
        putCommonFields(record, eventObj);
        try {
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adRequestTag);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkVersion);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.sdkName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceName);
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultCode());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getAdSourceRequestResultInfo());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getElapsedSinceStartMillis());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTodayImpTimes());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.getTotalImpTimes());
            eventObj.put(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}),
                record.adSourceImpressionTag);
        } catch (JSONException ignored) {
        }
        // The extra fields go in after adSourceImpressionTag. Their separate try block means they
        // are still added if a put above throws.
        putExtraFields(record, eventObj);
        // Unlike buildEventObject, this method hands the payload to sendEvent and returns nothing.
        sendEvent(StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}),
            eventObj);
    }
}
