/*
 * Base for one ad source's loader in a waterfall chain. The chain wires it up with setSessionId,
 * applySourceConfig, setSource and setGroup, then calls startLoad. startLoad has SourceManager
 * start the source's network and, on success, calls onSuccessCallback so the subclass can request
 * an ad. The subclass ends the load with onAdLoaded or onAdLoadFailed; both stamp the
 * AdSessionRecord, report it, set the load flags and notify the AdLoaderChain. showAd runs doShow,
 * whose events come back through the notifier methods, each reporting and, when a chain is set,
 * forwarding.
 */
package com.syvetor.gzsyhsdk.adloader.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.ad.chain.AdLoaderChain;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.ad.loader.EventReporter;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.listener.adapter.SourceManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One ad source's load and show inside a waterfall: it inits its network, loads, and tells its chain.
 */
public abstract class BaseAdLoader {
    protected final AdLoader.LoadParams params;
    protected final Context context;
    /**
     * A random UUID, distinct for each loader instance.
     */
    protected final String loaderId = UUID.randomUUID().toString();
    /**
     * One record per loader; load and show steps fill it in and every report event sends it.
     */
    protected final AdSessionRecord reporter = new AdSessionRecord();
    /**
     * Loss prices and network details, turned into JSON by getReportJson.
     */
    protected final ReportInfo reportInfo = new ReportInfo();
    /**
     * The source's own placement id, set by applySourceConfig and used by subclasses to build
     * network requests.
     */
    protected String placementId;
    /**
     * Guards onAdClicked2 so its counting and reporting happen once.
     */
    protected boolean onShown;
    /**
     * Guards the chain's onAdVideoStarted separately, so it is sent once even though it sits
     * inside the impression path.
     */
    protected boolean onStarted;
    private AdLoader holder;
    private String sessionId;
    private BaseAdSource source;
    private AdLoaderChain group;
    /**
     * Neighbour links in the waterfall; this class only stores and returns them.
     */
    private BaseAdLoader preAdLoader;
    private BaseAdLoader nextAdLoader;
    /**
     * Plain flag stored for the chain; nothing in this class reads it.
     */
    private boolean callbackFailed;
    private boolean biddingFinished;
    private boolean loadFinished;
    private boolean loadSucceeded;
    /**
     * Wall-clock time of the successful load; it stays 0 until then and becomes the timestamp in
     * buildSourceParams.
     */
    private long loadedTime;

    public BaseAdLoader(AdLoader.LoadParams params) {
        this.params = params;
        // params must not be null, since its context is read here.
        this.context = params.context;
    }

    protected abstract void onSuccessCallback();

    protected abstract void doShow(Activity activity);

    public abstract void onPrepare();

    public abstract AType getAdType();

    public abstract double getPrice();

    public abstract String getAdId();

    public String getPlacementId() {
        return placementId;
    }

    public String getPosId() {
        return params.posId;
    }

    /**
     * The session id set by setSessionId, or null before that call.
     */
    public String buildLoadTag() {
        return sessionId;
    }

    public void setHolder(AdLoader holder) {
        this.holder = holder;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        reporter.setHolderSessionId(sessionId);
        // The record's position id comes from the request's placementId; the source's own
        // placement id is set later by applySourceConfig.
        reporter.setAdPosId(params.placementId);
        // Without an ad type in the parameters, the record keeps no type fields.
        if (params.adType != null) {
            reporter.setAdType(params.adType.getType());
            reporter.setAdTypeName(params.adType.getName());
        }
    }

    public void applySourceConfig(AdLoader.PlacementInfo info) {
        placementId = info.getAdPlacementId();
        reporter.setAdPlacementId(info.getAdPlacementId());
        reporter.setAdPlacementName(info.getAdPlacementName());
        reporter.setAdMediation(info.getSourceType().getName());
    }

    public void setSource(BaseAdSource source) {
        this.source = source;
    }

    public BaseAdSource getSource() {
        return source;
    }

    public AdSessionRecord getReporter() {
        return reporter;
    }

    public void setGroup(AdLoaderChain group) {
        this.group = group;
    }

    public BaseAdLoader getPreAdLoader() {
        return preAdLoader;
    }

    public void setPreAdLoader(BaseAdLoader preAdLoader) {
        this.preAdLoader = preAdLoader;
    }

    public BaseAdLoader getNextAdLoader() {
        return nextAdLoader;
    }

    public void setNextAdLoader(BaseAdLoader nextAdLoader) {
        this.nextAdLoader = nextAdLoader;
    }

    public boolean isCallbackFailed() {
        return callbackFailed;
    }

    public void setCallbackFailed(boolean callbackFailed) {
        this.callbackFailed = callbackFailed;
    }

    public boolean isBiddingFinished() {
        return biddingFinished;
    }

    public void setBiddingFinished() {
        // One-way: nothing in this class clears it once set.
        biddingFinished = true;
    }

    /** The load has ended, either way. */
    public boolean isLoadFailed() {
        return loadFinished;
    }

    /** The load ended with an ad. */
    public boolean isShown() {
        return loadSucceeded;
    }

    /** Makes sure the ad network is started, then requests the ad. */
    public void startLoad() {
        reporter.recordStartTime();
        // setSource must have been called first, or source.getSourceType() throws a
        // NullPointerException.
        SourceManager.getInstance().initSource(source.getSourceType(), new BaseAdSource.LoadListener() {
            @Override
            public void success() {
                onSuccessCallback();
            }

            @Override
            public void fail(int code, String msg) {
                // A network start failure takes the same path as a failed ad request, so the chain
                // hears of it through postFinish.
                onAdLoadFailed(new ResultInfo(code, msg));
            }
        });
    }

    public void showAd(Activity activity) {
        // The load start time is stamped when the show begins, just before the subclass's doShow.
        reporter.recordLoadStartTime();
        doShow(activity);
    }

    /** Tells the loader that beat this one in the waterfall. */
    public void compareEcpm(BaseAdLoader winner) {
        // Each call overwrites the field, so only the last winner's price is kept; a price of 12.5
        // is stored as "12.5".
        reportInfo.firstLossEcpm = String.valueOf(winner.getPrice());
    }

    /** Tells the winner the best price that lost to it. */
    public void reportLoss(BaseAdLoader loser) {
        // A null loser leaves any earlier value in place.
        if (loser != null) {
            reportInfo.firstBidLossEcpm = String.valueOf(loser.getPrice());
        }
    }

    /**
     * Snapshot of this loader for the source layer. The name and title come from the record's
     * tags, the timestamp is loadedTime (0 if not loaded yet), and ecpm is the current getPrice().
     */
    public AdInfo2 buildSourceParams() {
        AdInfo2 info = new AdInfo2();
        info.adSourceType = params.adSourceType;
        info.placeId = params.placementId;
        info.adLoader = this;
        info.name = reporter.adRequestTag;
        info.adId = getAdId();
        info.adUnitId = placementId;
        info.title = reporter.adTypeTag;
        info.timestamp = loadedTime;
        info.adConfig = source;
        info.ecpm = getPrice();
        return info;
    }

    public JSONObject getReportJson() {
        try {
            // Round-trips through fastjson into org.json; fields still null are left out under
            // fastjson's default settings. A parse error gives an empty object.
            return new JSONObject(JSON.toJSONString(reportInfo));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void requestReportJson(Callback<JSONObject> callback) {
        // Synchronous: the callback runs on the caller's thread before this returns.
        callback.onResult(getReportJson());
    }

    public void onAdLoaded() {
        loadedTime = System.currentTimeMillis();
        reporter.recordRequestEndTime();
        reporter.setAdSourceRequestResultCode(200);
        EventReporter.reportBasicEvent(reporter);
        // Both flags are set before postLoad, so the chain already sees the load finished with an
        // ad when it is notified.
        loadFinished = true;
        loadSucceeded = true;
        if (group != null) {
            group.postLoad(this);
        }
    }

    public void onAdLoadFailed(ResultInfo result) {
        reporter.recordRequestEndTime();
        reporter.setAdSourceRequestResultCode(result.getCode());
        reporter.setAdSourceRequestResultInfo(result.getMessage());
        EventReporter.reportBasicEvent(reporter);
        // loadSucceeded stays false, so the chain sees a finished load with no ad.
        loadFinished = true;
        if (group != null) {
            group.postFinish(this);
        }
    }

    /** The ad was seen: counted, reported and passed on once per show. */
    public void onAdClicked2() {
        if (onShown) {
            return;
        }
        onShown = true;
        // Recording comes first, so the counts read next are taken after this show is recorded.
        AdShowRecorder.getInstance().recordLoad(this);
        int type = getAdType().getType();
        reporter.setTodayImpTimes(AdShowRecorder.getInstance().getTodayTypeShowCount(type));
        reporter.setTotalImpTimes(AdShowRecorder.getInstance().getClickCount(type));
        reporter.setImpressionResultCode(200);
        EventReporter.reportAdEvent(reporter);
        if (group != null) {
            group.onAdShown();
            group.onAdClicked2();
            if (!onStarted) {
                onStarted = true;
                // Without a chain, onStarted stays false and this notice is never sent.
                group.onAdVideoStarted();
            }
        }
    }

    public void onAdClicked() {
        // Clicks are only reported; the chain is not told.
        EventReporter.reportFullEvent(reporter);
    }

    public void onAdShowFailed(ResultInfo result) {
        reporter.setImpressionResultCode(result.getCode());
        reporter.setImpressionResultInfo(result.getMessage());
        // The failure code and message go onto the record, are reported, and then the chain gets
        // the same result.
        EventReporter.reportCoreEvent(reporter);
        if (group != null) {
            group.onAdShowFailed(result);
        }
    }

    public void onAdRewarded() {
        if (group != null) {
            group.onAdRewarded();
        }
    }

    public void onAdVideoCompleted() {
        if (group != null) {
            group.onAdVideoCompleted();
        }
    }

    public void onSkippedVideo() {
        if (group != null) {
            group.onSkippedVideo();
        }
    }

    public void onAdClosed() {
        // The close is reported before the chain is told.
        EventReporter.reportExtendedEvent(reporter);
        if (group != null) {
            group.onAdClosed();
        }
    }

    /** What the network told about the winning ad and the prices that lost, reported with the show. */
    public static class ReportInfo {
        public String networkName;
        public String placementId;
        public String groupId;
        public String abFlag;
        public String biddingType;
        public String loadId;
        public String price;
        /**
         * The first loss fields are filled by reportLoss and compareEcpm; the second to fourth
         * ones are not set anywhere in this class.
         */
        public String firstBidLossEcpm;
        public String secondBidLossEcpm;
        public String thirdBidLossEcpm;
        public String fourthBidLossEcpm;
        public String firstLossEcpm;
        public String secondLossEcpm;
        public String thirdLossEcpm;
        public String fourthLossEcpm;

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * The trace id is the loadId value.
         */
        public String getTraceId() {
            return loadId;
        }
    }
}
